/*
 * Reports whether a Solution has an idFile that is not null, empty or only whitespace.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Solution

class SolutionFilter {
    companion object Checker {
        @JvmStatic
        fun hasIdFile(solution: Solution): Boolean {
            val idFile = solution.idFile
            return !(idFile == null || idFile.isBlank())
        }
    }
}
