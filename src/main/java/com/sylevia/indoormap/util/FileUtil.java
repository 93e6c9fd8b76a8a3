package com.sylevia.indoormap.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil {

	/**
	 * 读取 assets/indoor3d/ 下文件的文本(UTF-8)，读取失败返回""
	 */
	public static String readIndoor3DFileStr(Context context, String name) {
		try {
			InputStream is = context.getAssets().open("indoor3d/" + name);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte buf[] = new byte[2048];
			int nread;
			while (-1 != (nread = is.read(buf, 0, buf.length))) {
				data.write(buf, 0, nread);
			}
			is.close();
			return new String(data.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
