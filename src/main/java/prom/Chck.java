package prom;

import java.util.Arrays;
import java.util.List;

/**
 * Apps that show promo notifications, and those of them that also show an interstitial
 */
public class Chck {

	/**
	 * Only us.velvomex is listed, so any other package name, or null, gives false.
	 */
	private static final List<String> NOTI_LIST = Arrays.asList("us.velvomex");

	private static final List<String> SPM_LIST = Arrays.asList("us.velvomex");

	public static boolean isNotiOnList(String packageName) {
		return NOTI_LIST.contains(packageName);
	}

	public static boolean isOnSpmList(String packageName) {
		return SPM_LIST.contains(packageName);
	}
}
