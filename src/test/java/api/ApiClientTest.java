/*
 * Tests ApiClient and AppConfig against ReplacementServer under Robolectric. It covers creating,
 * logging into and deleting accounts, submitting scores and reading rankings. Each asynchronous
 * request goes through body(), which waits on the main looper for the callback's response and
 * returns its body as a string.
 */
package api;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.function.Consumer;

import com.fenlelio.sswc.apis.JohnnyGrammarService;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Callback;
import server.ReplacementServer;
import testsupport.MainLooperWait;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void startServer() {
        ReplacementServer.start();
        // Runs before every test. reset comes after start, so a server left running by an earlier
        // test is reset as well.
        ReplacementServer.reset();
    }

    /** Create an account, log in, fail with a wrong password, delete it: it no longer logs in. */
    @Test
    public void accountRoundTrip() throws IOException {
        ApiClient api = ApiClient.getInstance();
        // createAccount answers "1" when the account is made.
        assertEquals("1", body(c -> api.createAccount("ann", "secret123", c)));
        assertEquals("1", body(c -> api.checkUsername("ann", c))); // 1 = name taken
        assertEquals("1", body(c -> api.login("ann", "secret123", c)));
        // A wrong password answers "0", and the account stays, as the next step's successful
        // delete shows.
        assertEquals("0", body(c -> api.login("ann", "wrong", c)));
        // deleteAccount takes the password before the username, the reverse of login's order.
        assertEquals("1", body(c -> api.deleteAccount("secret123", "ann", c)));
        assertEquals("0", body(c -> api.login("ann", "secret123", c)));
    }

    /** Scores of two users sent through AppConfig come back in the all-time ranking, best first. */
    @Test
    public void allTimeRankingAfterTwoUsersScores() throws Exception {
        ApiClient api = ApiClient.getInstance();
        AppConfig config = AppConfig.getInstance();
        body(c -> api.createAccount("ann", "secret123", c));
        body(c -> api.createAccount("bob", "secret456", c));
        // Ann submits first with the lower score. The expected ranking therefore shows that order
        // comes from score, not from arrival.
        body(c -> config.submitScore("ann", "secret123", "grammareasy", "prepositions", 5, c));
        body(c -> config.submitScore("bob", "secret456", "grammareasy", "irregularVerbs", 9, c));

        String rankings = body(c -> api.getAllTimeRankings(0, c));

        // An exact string compare, so field order (uid, then score) and the array order both
        // matter.
        assertEquals("[{\"uid\":\"bob\",\"score\":9},{\"uid\":\"ann\",\"score\":5}]",
                new JSONObject(rankings).getJSONArray("grammareasy").toString());
    }

    /** The plain login service carries the server's answer. */
    @Test
    public void johnnyGrammarServiceLogsIn() throws IOException {
        body(c -> ApiClient.getInstance().createAccount("ann", "secret123", c));
        // Builds the service from the shared Retrofit instance and calls it synchronously with
        // execute(), with no callback.
        JohnnyGrammarService service = ApiClient.retrofit().create(JohnnyGrammarService.class);
        assertEquals("1", service.login(ApiClient.LOGIN, "ann", "secret123").execute().body().string());
    }

    /**
     * The lambda receives the callback and starts the request. MainLooperWait hands back the
     * finished Response.
     */
    private static String body(Consumer<Callback<ResponseBody>> call) throws IOException {
        return MainLooperWait.response(call).body().string();
    }
}
