package app.core;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;

/**
 * The one JSON mapper of the app: server replies, request parameters and stored settings. Joda
 * dates go as epoch milliseconds; properties that a class doesn't know are skipped.
 */
public final class JsonHelper {

    public static final ObjectMapper mapper = new ObjectMapper()
            .registerModule(new JodaModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonHelper() {
    }
}
