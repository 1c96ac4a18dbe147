package unnamed;

import com.cydavia.sdk.core.EASError;
import com.cydavia.sdk.core.ws.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses and checks the error of a request.
 *
 * @param <T> the parsed result type
 */
public abstract class StringParser<T> implements Parser<T> {
    /**
     * For convenience, we merge the request result into a string, and then
     * this method parse the string.
     */
    @Override
    public T parse(byte[] result) throws ParseException {
        // Decodes the bytes with the platform default charset.
        return parseString(new String(result));
    }

    /**
     * Parses the result string. If the server raised an error, it will be
     * parsed and processed before {@link #parseResult(String)}
     */
    public T parseString(String result) throws ParseException {
        // Runs first, so parseResult never sees a response that reports an error.
        checkError(result);
        return parseResult(result);
    }

    /**
     * Check the raw response, if the response reports an error, throw an
     * {@link EASError}
     */
    private void checkError(String result) throws ParseException {
        try {
            JSONObject json = (JSONObject) new JSONTokener(result).nextValue();

            // Only the presence of "error" or "!error" matters; their values are not read.
            boolean error = json.has("error");
            if (!error) {
                // alternative error key
                error = json.has("!error");
            }

            // if there is an error, handle it
            if (error) {
                SdkUtil.log("StringParser", "Error was reported: " + json);
                throw new EASError("Error", result);
            }
        } catch (JSONException e) {
            // Unparseable JSON becomes a ParseException carrying the raw response.
            throw new ParseException(e.getLocalizedMessage(), result);
        }
    }

    protected abstract T parseResult(String result) throws ParseException;

}
