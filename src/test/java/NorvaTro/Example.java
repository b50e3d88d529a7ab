/*
 * Reads one JSON document per line from standard input, puts them into an in-memory bucket named
 * by the first argument, runs the second argument as an analytics query and prints the result.
 */
package NorvaTro;

import com.couchbase.client.java.analytics.AnalyticsQuery;
import com.couchbase.client.java.document.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Example {

    public static void main(String[] args) {
        List<JsonObject> documents = new ArrayList<>();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            documents.add(JsonObject.fromJson(in.nextLine()));
        }
        System.out.println(new query().run_query(StandInCluster.bucket(args[0], documents), AnalyticsQuery.simple(args[1])));
    }
}
