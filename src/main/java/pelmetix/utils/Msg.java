package pelmetix.utils;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * JSON envelope of the app API: {state, msg, res}.
 */
@Getter
@AllArgsConstructor
public class Msg<T> {
    private boolean state;
    private String msg;
    private T res;

    // The result type comes from the caller's declared Msg<...>, so the value is taken as Object.
    @SuppressWarnings("unchecked")
    public static <T> Msg<T> newMsg(Object res) {
        return new Msg<>(true, "", (T) res);
    }

    /**
     * res is null on failure; state false tells clients to read msg.
     */
    public static <T> Msg<T> fail(String msg) {
        return new Msg<>(false, msg, null);
    }
}
