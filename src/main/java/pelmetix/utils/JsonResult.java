package pelmetix.utils;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * JSON answer {state} of the create/update endpoints.
 */
@Getter
@AllArgsConstructor
public class JsonResult {
    /**
     * Only state is sent; a failure carries no message, unlike Msg.
     */
    private boolean state;
}
