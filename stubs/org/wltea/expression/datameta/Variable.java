package org.wltea.expression.datameta;

/**
 * Stand-in for IK Expression's Variable: one named variable with its value, which PaymentAgent
 * hands to UiUtils.evaluate.
 */
public class Variable {

	private String name;
	private Object value;

	public Variable(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public static Variable createVariable(String name, long value) {
		return new Variable(name, Long.valueOf(value));
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
