package ir.telralor.pkgclash.API;

import static org.junit.Assert.assertEquals;

import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.AppTest;
import ir.telralor.pkgclash.Utility.Variables;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestsTest extends AppTest {

    /** Keeps how the last request ended. */
    static class Outcome implements RequestCallback {
        String ended;

        @Override
        public void onLastSuccess() {
            ended = "last";
        }

        @Override
        public void onSuccess() {
            ended = "success";
        }

        @Override
        public void onFailed() {
            ended = "failed";
        }
    }

    private static String fetchClash() {
        Outcome outcome = new Outcome();
        Requests.fetchPosts(RuntimeEnvironment.getApplication(), 0, outcome);
        await(() -> outcome.ended != null);
        return outcome.ended;
    }

    @Test
    public void pagesAreAppendedUntilAnEmptyOne() {
        assertEquals("success", fetchClash());
        assertEquals("success", fetchClash());
        assertEquals(4, Variables.clashPosts.size());
        assertEquals(3, Requests.feedClashOffset);
        assertEquals("last", fetchClash());
        assertEquals(4, Variables.clashPosts.size());
        assertEquals(3, Requests.feedClashOffset);
    }

    @Test
    public void aServerThatIsDownFails() {
        server.stop();
        assertEquals("failed", fetchClash());
    }
}
