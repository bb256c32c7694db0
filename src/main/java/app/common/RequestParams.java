package app.common;

/** HttpClient's common request parameters; nothing sets any yet. */
public class RequestParams {
}
