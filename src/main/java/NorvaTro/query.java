/*
 * Runs an analytics query on a Couchbase bucket through the async API and blocks until the results
 * are collected as a list of strings. Result rows and reported errors are merged into one stream.
 * Each row is read on the environment scheduler to pull out its "name" field.
 */
package NorvaTro;

import com.couchbase.client.java.Bucket;
import com.couchbase.client.java.analytics.AsyncAnalyticsQueryResult;
import com.couchbase.client.java.analytics.AsyncAnalyticsQueryRow;
import com.couchbase.client.java.analytics.SimpleAnalyticsQuery;
import com.couchbase.client.java.document.json.JsonObject;

import java.util.List;
import java.util.logging.Logger;

import rx.Observable;

public class query {

    private static final Logger LOGGER = Logger.getLogger(query.class.getName());


    /**
     * Blocks the calling thread until the stream ends. toList emits one list, which single()
     * returns.
     */
    public List<String> run_query(Bucket bucket, SimpleAnalyticsQuery n1ql){
        List<String> list;

        list =  bucket.async()
                .query(n1ql)
                .flatMap(result -> {
                    // this map merges the resulting rows, parsing of errors, and
                    // subscribing to the execution of the scheduler
                    return result
                            .rows()
                            .mergeWith(result.errors().flatMap(error -> {
                                // Any reported error fails the whole stream, so rows already read
                                // are dropped and the exception comes out of the blocking call.
                                return Observable.error(new RuntimeException("N1QL error: " + error.toString()));
                            }))

                            .concatMap(row -> {
                                // Each row runs on the environment scheduler, one after another, in row order.
                                return Observable
                                        .just(row)
                                        .subscribeOn(bucket.environment().scheduler())
                                        .flatMap(r -> {
                                            LOGGER.info("Working on " + r.value().get("id"));
                                            // return the string name element
                                            return r.value().containsKey("name") ? Observable.just(r.value().getString("name")) : Observable.empty();
                                        });
                            }).toList();

                }).toBlocking().single();
        // Rows with no "name" key are skipped, so the list can be empty.
        return list;
    }
}
