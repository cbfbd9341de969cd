/*
 * Outcomes of a license update: one success and two failure cases.
 */
package licensing;

public enum LicenseUpdateResult {
	
	SUCCESS, 										// 更新成功
	FAILURE_NO_MEMBER_UPDATE, 						// 不需更新會員資訊
	FAILURE_ON_ACQUIRE_LICENSE, 					// 領取License時失敗
}
