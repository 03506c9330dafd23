package unnamed

import android.net.Uri
import android.os.Looper
import android.provider.Settings
import com.android.volley.VolleyError
import com.capgemini.edge.capgeminiengagement.api.AccessTokenResponse
import com.capgemini.edge.capgeminiengagement.api.OAuth.OAuthConnection
import com.capgemini.edge.capgeminiengagement.apiportfolio.PortfolioError
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPeople
import com.squareup.moshi.Moshi
import io.reactivex.Single
import io.reactivex.observers.TestObserver
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The portfolio repositories against the backend replacement, signed in through the app's own SSO
 * code grant (OAuthConnection), and the token and paging rules the request layer rests on.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioDataTest {
    private lateinit var server: BackendServer

    @Before
    fun signIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        server = BackendServer.start(0)
        BackendServer.pointAppAt(server)
        // What the sign-in web page does: the SSO redirects to the app with a code...
        val authorize = URL(OAuthConnection.getAuthorizeURL() + "&email=dan@corp-one.example").openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val code = Uri.parse(authorize.getHeaderField("Location")).getQueryParameter("code")
        // ...which the app exchanges for the SSO tokens it keeps.
        val exchange = URL(OAuthConnection.getAccessTokenURL()).openConnection() as HttpURLConnection
        exchange.requestMethod = "POST"
        exchange.doOutput = true
        exchange.outputStream.write(OAuthConnection.getAccessTokenBody(code).toByteArray())
        val tokens = Moshi.Builder().build().adapter(AccessTokenResponse::class.java)
            .fromJson(exchange.inputStream.readBytes().toString(Charsets.UTF_8))!!
        OAuthConnection.updatePreferences(tokens)
    }

    @After
    fun stop() = server.stop()

    private fun <T> await(single: Single<T>): TestObserver<T> {
        val observer = single.subscribeOn(Schedulers.io()).test()
        val end = System.currentTimeMillis() + 10000
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            observer.await(20, TimeUnit.MILLISECONDS)
        }
        return observer
    }

    private fun <T> value(single: Single<T>): T = await(single).assertNoErrors().values()[0]

    @Test
    fun repositoriesReadOrganisationsPrioritiesPartnersAndSearch() {
        val organisations = value(PortfolioOrganisationRepository().fetchOrganisations())
        assertEquals(listOf("Financial Services", "Insights & Data", "Manufacturing & Industry"), organisations.map { it.title?.value })
        val menu = organisations[0].meta!!.mobileAppSettings.first { it.name == "menu-dictionary" }.menuItems!!
        assertEquals(901, menu.first { it.type == "PAGE" }.id)

        val priorities = value(PortfolioOrganisationRepository().fetchGroupPriorities(organisations[0].id))
        assertEquals(listOf(301, 303), priorities.map { it.id })
        assertEquals("Customer First", priorities[0].title?.value)

        val partners = value(PortfolioFetcher().fetchPartnersByGroup("451", 1))
        assertEquals(listOf("Cloudway Inc", "DataLake & Co"), partners.map { it.title?.value })

        val people = value(PortfolioSearchRepository().searchPeople("maria")).results!!
        assertEquals("Head of Banking Offers", (people.single() as SearchResultPeople).contactRole)
        val offers = value(PortfolioSearchRepository().searchOffers("cloud")).results!!
        assertTrue(offers.map { (it as SearchResultOffer).id }.contains("201"))

        // A follow is kept by the server and seen by the next read.
        assertEquals(false, value(OfferRequest().request(OfferRequest.Type.OFFERS, "201")))
        assertEquals(true, value(OfferRequest().subscribe(OfferRequest.Type.OFFERS, "201", true)))
        assertEquals(true, value(OfferRequest().request(OfferRequest.Type.OFFERS, "201")))
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeTheCallAndARejectedOneEndsAs401() {
        // The stored token is unknown to the server, and the app takes it as expired: the layer
        // refreshes it first, so the call goes through with the new one.
        AppPreferences.putString(AppPreferences.ACCESS_TOKEN, "stale")
        AppPreferences.putString(AppPreferences.TOKEN_EXPIRY_KEY, (System.currentTimeMillis() - 1000).toString())
        assertEquals("Data Mastery", value(GroupPrioritiesRepository().fetchGroupPriority("303")).title?.value)
        assertNotEquals("stale", AppPreferences.getString(AppPreferences.ACCESS_TOKEN))
        assertTrue(AppPreferences.getString(AppPreferences.TOKEN_EXPIRY_KEY).toLong() > System.currentTimeMillis())

        // When the refresh is refused too, the server's 401 reaches the caller as a PortfolioError
        // around the VolleyError, which ActivityBase turns into the session-expired logout.
        AppPreferences.putString(AppPreferences.ACCESS_TOKEN, "stale")
        AppPreferences.putString(AppPreferences.REFRESH_TOKEN, "revoked")
        AppPreferences.putString(AppPreferences.TOKEN_EXPIRY_KEY, (System.currentTimeMillis() - 1000).toString())
        await(GroupPrioritiesRepository().fetchGroupPriority("303")).assertError {
            it is PortfolioError && (it.cause as VolleyError).networkResponse.statusCode == 401
        }
    }

    @Test
    fun wordPressPagingEndsAfterTheLastPage() {
        val repository = PortfolioRepository()
        // Four offers carry the organisation's term: a full page, a short last page, then WP's error.
        assertEquals(3, value(repository.fetchOffersByOrganisation("501", 3, 1)).size)
        assertEquals(1, value(repository.fetchOffersByOrganisation("501", 3, 2)).size)
        await(repository.fetchOffersByOrganisation("501", 3, 3)).assertError {
            it is PortfolioError && (it.cause as VolleyError).networkResponse.statusCode == 400
        }
    }
}
