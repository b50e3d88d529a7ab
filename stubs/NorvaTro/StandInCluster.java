// Stand-in for Couchbase Server: answers the SDK's analytics requests from documents held in memory.
package NorvaTro;

import com.couchbase.client.core.*;
import com.couchbase.client.core.message.*;
import com.couchbase.client.core.message.analytics.*;
import com.couchbase.client.deps.io.netty.buffer.*;
import com.couchbase.client.java.*;
import com.couchbase.client.java.document.json.JsonObject;
import com.couchbase.client.java.env.DefaultCouchbaseEnvironment;
import java.util.*;
import rx.Observable;

public class StandInCluster {

    public static Bucket bucket(String dataset, List<JsonObject> documents) {
        ClusterFacade facade = new ClusterFacade() {
            @SuppressWarnings("unchecked")
            public <R extends CouchbaseResponse> Observable<R> send(CouchbaseRequest request) {
                // Here a text match on FROM and the dataset name alone decides success, and every
                // document comes back unfiltered, unlike Couchbase Server, which parses and
                // executes the query.
                boolean found = ((GenericAnalyticsRequest) request).query().matches("(?is).*\\bFROM\\s+" + dataset + "\\b.*");
                Observable<JsonObject> none = Observable.empty();
                Observable<JsonObject> error = Observable.just(JsonObject.create().put("code", 24045).put("msg", "Cannot find dataset"));
                return Observable.just((R) new GenericAnalyticsResponse(bytes(found ? none : error), bytes(found ? Observable.from(documents) : none),
                        Observable.empty(), Observable.just(found ? "success" : "fatal"), Observable.empty(), "", request, ResponseStatus.SUCCESS, "", ""));
            }

            public long id() { return 0; }

            public CoreContext ctx() { return null; }
        };
        return new CouchbaseBucket(DefaultCouchbaseEnvironment.create(), facade, "default", "", "", Collections.emptyList());
    }

    private static Observable<ByteBuf> bytes(Observable<JsonObject> json) {
        return json.map(j -> Unpooled.copiedBuffer(j.toString().getBytes()));
    }
}
