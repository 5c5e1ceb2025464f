package c.b.a.b;

/**
 * Stand-in for an obfuscated expression-variable class (c.b.a.b.d) of an outside expression
 * library: one named variable with its value, which PaymentAgent hands to UiUtils.evaluate.
 */
public class d {

	private String name;
	private Object value;

	public d(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public static d a(String name, long value) {
		return new d(name, Long.valueOf(value));
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
