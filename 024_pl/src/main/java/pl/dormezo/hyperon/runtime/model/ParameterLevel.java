/*
 * Describes one level of a parameter: its name, type, position, matcher settings, match mode,
 * array and external flags, and an optional value decoder. All of these are set through setters
 * and read through the Level interface methods. Parameter reads isExternal when it checks for
 * external storage. copy produces a separate level object, so one can be changed without touching
 * the other.
 */
package pl.dormezo.hyperon.runtime.model;

import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.parameter.Level;
import org.tordetra.engine.core.parameter.MatchMode;

public class ParameterLevel implements Level {
	private long id;
	private int orderNo;
	private String name;
	private String type;
	private String matcher;
	private boolean reverseMatcher;
	private String levelCreator;
	private MatchMode matchMode;
	private boolean array;
	private boolean external;
	private ValueDecoder valueDecoder;

	/**
	 * Compact log form: the matcher, decoder, array, match mode and external parts appear only
	 * when set, and reverseMatcher is printed only next to a matcher.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MpLevel[");
		sb.append("id=").append(id);
		sb.append(", orderNo=").append(orderNo);
		sb.append(", type=").append(type);
		sb.append(", name=").append(name);
		if (matcher != null) {
			sb.append(", matcher=").append(matcher);
			sb.append(", reverseMatcher=").append(reverseMatcher);
		}
		if (valueDecoder != null) {
			// Prints only the decoder's simple class name, not its state.
			sb.append(", decoder=").append(valueDecoder.getClass().getSimpleName());
		}
		if (array) {
			sb.append(" array");
		}
		if (matchMode != null) {
			sb.append(' ').append(matchMode);
		}
		if (external) {
			sb.append(" ext");
		}
		sb.append(']');
		return sb.toString();
	}
	
	/**
	 * Field-by-field copy: the decoder and match mode are the same references as in the source,
	 * but setters on the copy leave the original unchanged.
	 */
	public ParameterLevel copy() {
		ParameterLevel copy = new ParameterLevel();
		copy.setId(id);
		copy.setOrderNo(orderNo);
		copy.setName(name);
		copy.setType(type);
		copy.setMatcher(matcher);
		copy.setReverseMatcher(reverseMatcher);
		copy.setLevelCreator(levelCreator);
		copy.setMatchMode(matchMode);
		copy.setArray(array);
		copy.setExternal(external);
		copy.setValueDecoder(valueDecoder);
		return copy;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setOrderNo(int orderNo) {
		this.orderNo = orderNo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setMatcher(String matcher) {
		this.matcher = matcher;
	}

	public void setReverseMatcher(boolean reverseMatcher) {
		this.reverseMatcher = reverseMatcher;
	}

	public void setLevelCreator(String levelCreator) {
		this.levelCreator = levelCreator;
	}

	public void setMatchMode(MatchMode matchMode) {
		this.matchMode = matchMode;
	}

	public void setArray(boolean array) {
		this.array = array;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public void setValueDecoder(ValueDecoder valueDecoder) {
		this.valueDecoder = valueDecoder;
	}

	public long getId() {
		return id;
	}

	public int getOrderNo() {
		return orderNo;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMatcher() {
		return matcher;
	}

	public boolean isReverseMatcher() {
		return reverseMatcher;
	}

	public String getLevelCreator() {
		return levelCreator;
	}

	public MatchMode getMatchMode() {
		return matchMode;
	}

	public boolean isArray() {
		return array;
	}

	public boolean isExternal() {
		return external;
	}

	public ValueDecoder getValueDecoder() {
		return valueDecoder;
	}
}
