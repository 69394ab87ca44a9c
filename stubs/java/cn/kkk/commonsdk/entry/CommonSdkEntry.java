// Stand-in base of the channel SDK's entries: it keeps what the setters are handed, for the log.
package cn.kkk.commonsdk.entry;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonSdkEntry {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	@Override
	public String toString() {
		return values.toString();
	}
}
