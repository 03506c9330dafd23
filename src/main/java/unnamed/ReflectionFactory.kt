/*
 * Gives overridable hooks for building class references and property containers from Java classes.
 * It renders a lambda as text from the first generic interface of its class and drops the
 * kotlin.jvm.functions. prefix, so text starting Function2 stays readable. That first interface
 * must exist.
 */
package unnamed

open class ReflectionFactory {

    open fun createKotlinClass(javaClass: Class<*>): TypedClassRef<*> = kotlin.jvm.internal.a(javaClass)

    open fun createKotlinProperty(javaClass: Class<*>, javaType: String): DeclarationContainer =
        ContainerReference(javaClass, javaType)

    open fun renderLambdaToString(function: ResultSupplier<*>): String {
        val lambda = function.javaClass.genericInterfaces[0].toString()
        val prefix = "kotlin.jvm.functions."
        return if (lambda.startsWith(prefix))
            lambda.substring(prefix.length)
        else
            lambda
    }

    open fun renderType(lambda: LambdaBase): String = renderLambdaToString(lambda)

    open fun asKClassRef(reference: ReflectedFunctionImpl): ReflectedFunction = reference
}
