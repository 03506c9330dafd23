/*
 * Base for fixed-arity lambdas whose toString is rendered by ReflectionHelper.
 */
package unnamed

import java.io.Serializable

abstract class LambdaBase<R>(val arity: Int) : ResultSupplier<R>, Serializable {
    override fun toString(): String {
        val s = ReflectionHelper.renderLambdaToString(this)
        return s
    }
}
