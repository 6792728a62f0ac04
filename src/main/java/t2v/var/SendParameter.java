package t2v.var;

/**
 * One name=value field of a form sent to the server.
 */
public class SendParameter {
	public String paramName;
	public String paramValue;

	/**
	 * Both values are stored as given; nothing is checked or encoded here.
	 */
	public SendParameter(String name, String value) {
		paramName = name;
		paramValue = value;
	}
}
