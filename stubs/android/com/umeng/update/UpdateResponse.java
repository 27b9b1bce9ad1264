// Stand-in for the Umeng update service (com.umeng.update): the latest version on offer.
package com.umeng.update;

public class UpdateResponse {

	public String version; // 新版本号
	public String updateLog; // 更新内容
	public String target_size; // 安装包大小（字节）
}
