/*
 * Callback that receives a finished StepViewModel through onResult.
 */
package unnamed

interface ResultCallback {

     fun onResult(result : StepViewModel )

}
