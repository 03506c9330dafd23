/*
 * Executes one Volley request, returning a NetworkResult or throwing VolleyError.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public interface NetworkExecutor {

    NetworkResult performRequest(Request<?> request) throws VolleyError;

}
