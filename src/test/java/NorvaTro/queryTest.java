/*
 * Checks run_query on an in-memory bucket of 51 documents: a query on the loaded dataset must give
 * the names in row order, and a query on any other dataset must throw.
 */
package NorvaTro;

import static org.junit.Assert.*;

import com.couchbase.client.java.Bucket;
import com.couchbase.client.java.analytics.AnalyticsQuery;
import com.couchbase.client.java.document.json.JsonObject;

import java.util.*;

import org.junit.Test;

public class queryTest {

    @Test
    public void returnsNamesInRowOrderAndThrowsOnError() {
        List<JsonObject> documents = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            names.add("n" + i);
            documents.add(JsonObject.create().put("id", i).put("name", "n" + i));
        }
        // The expected list stops at n49, so this last document, which has no name, must add no
        // entry to the result.
        documents.add(JsonObject.create().put("id", 50));
        Bucket bucket = StandInCluster.bucket("users", documents);
        assertEquals(names, new query().run_query(bucket, AnalyticsQuery.simple("SELECT VALUE u FROM users u")));
        assertThrows(RuntimeException.class, () -> new query().run_query(bucket, AnalyticsQuery.simple("SELECT VALUE p FROM people p")));
    }
}
