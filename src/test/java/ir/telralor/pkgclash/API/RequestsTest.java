/*
 * Runs Requests and Parser against AppTest's backend and waits on the outcome each callback
 * records.
 */
package ir.telralor.pkgclash.API;

import static org.junit.Assert.assertEquals;

import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.AppTest;
import ir.telralor.pkgclash.Utility.Variables;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RequestsTest extends AppTest {

    /** Keeps how the last request ended. */
    static class Outcome implements RequestCallback {
        /**
         * Null until a callback fires; fetchClash polls it.
         */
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

    /**
     * Two pages of two Clash posts each fill 4 rows and move the counter from 1 to 3; a third
     * fetch gets an empty page, ends in onLastSuccess and leaves both the list and the counter
     * alone.
     */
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
        // With the backend stopped, Volley gets a connection error, which reaches onFailed.
        server.stop();
        assertEquals("failed", fetchClash());
    }

    @Test
    public void aContentRowOfAnUnknownTypeIsSkipped() throws Exception {
        String posts = "[{'id':9,'title':'t','image':'i','short_content':'s','type':0,'category':1,'updated_at':'u',"
                + "'passed_time':'p','free':1,'content':[{'type':'audio','text':'a'},{'type':'text','text':'b'}]}]";
        Parser.parsePosts(new JSONArray(posts), 0);
        Parser.parseCategorySearch(new JSONArray(posts));
        assertEquals("b", Variables.clashPosts.get(0).getContent().get(0).getContent());
        assertEquals(1, Variables.categorySearchPosts.get(0).getContent().size());
    }
}
