// Stand-in for the channel SDK's role report.
package cn.kkk.commonsdk.entry;

public class CommonSdkExtendData extends CommonSdkEntry {
	public void setRoleLevel(String roleLevel) {
		values.put("roleLevel", roleLevel);
	}

	public void setRoleId(String roleId) {
		values.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		values.put("roleName", roleName);
	}

	public void setServceId(String servceId) {
		values.put("servceId", servceId);
	}

	public void setServceName(String servceName) {
		values.put("servceName", servceName);
	}
}
