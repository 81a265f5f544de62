// Stand-in for the Bmob SDK: it keeps all data in the app's own process (no network).
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int code;

    public BmobException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getErrorCode() { return code; }

    @Override
    public String toString() { return "BmobException[" + code + "]: " + getMessage(); }
}
