/*
 * Serves a fixed failure message at /errorapi/msg/error, giving clients a Msg-shaped
 * parameter-error reply whatever the request holds.
 */
package pelmetix.api;

import pelmetix.utils.Msg;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/errorapi/msg")
public class ErrorController {
    @RequestMapping(value = "/error", method = RequestMethod.GET)
    public Msg<String> list() {
        return Msg.fail("参数错误");
    }
}
