package unnamed;

import com.cydavia.sdk.core.ws.ParseException;

/**
 * Interface for Parsing {@link EASEWebserviceMethod} responses.
 *
 * @param <T> the parsed result type
 */
public interface Parser<T> {
	/**
	 * Turns a raw response body into T, or throws ParseException.
	 */
	T parse(byte[] result) throws ParseException;
}
