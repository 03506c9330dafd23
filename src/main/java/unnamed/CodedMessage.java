/*
 * Mutable pair of an integer code and a text message.
 */
package unnamed;

public class CodedMessage {
    public int code;
    public String message;

    public CodedMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
