// Stand-in for the channel SDK's charge request.
package cn.kkk.commonsdk.entry;

public class CommonSdkChargeInfo extends CommonSdkEntry {
	public void setAmount(int amount) {
		values.put("amount", amount);
	}

	public void setProductId(String productId) {
		values.put("productId", productId);
	}

	public void setProductName(String productName) {
		values.put("productName", productName);
	}

	public void setServerId(String serverId) {
		values.put("serverId", serverId);
	}

	public void setServerName(String serverName) {
		values.put("serverName", serverName);
	}

	public void setRoleId(String roleId) {
		values.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		values.put("roleName", roleName);
	}

	public void setRoleLevel(String roleLevel) {
		values.put("roleLevel", roleLevel);
	}

	public void setRate(int rate) {
		values.put("rate", rate);
	}

	public void setCallbackURL(String callbackURL) {
		values.put("callbackURL", callbackURL);
	}

	public void setCallBackInfo(String callBackInfo) {
		values.put("callBackInfo", callBackInfo);
	}
}
