package web.request;

/**
 * A request parameter for BaseActivity.fetchData; the requests send theirs in the address.
 */
public class RequestParam {
}
