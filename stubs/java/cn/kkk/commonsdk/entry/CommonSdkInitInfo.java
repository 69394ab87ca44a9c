// Stand-in for the channel SDK's init settings.
package cn.kkk.commonsdk.entry;

public class CommonSdkInitInfo extends CommonSdkEntry {
	public void setLandScape(boolean landScape) {
		values.put("landScape", landScape);
	}

	public void setChanleId(int chanleId) {
		values.put("chanleId", chanleId);
	}

	public void setLocation(int location) {
		values.put("location", location);
	}

	public void setProductName(String productName) {
		values.put("productName", productName);
	}

	public void setRate(int rate) {
		values.put("rate", rate);
	}
}
