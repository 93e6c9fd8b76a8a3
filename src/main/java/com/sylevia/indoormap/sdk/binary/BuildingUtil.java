/*
 * Static helpers that reverse the byte order of short, int and long values and read big-endian
 * numbers from a byte array at an offset; the readers put the byte at the offset in the highest
 * position.
 */
package com.sylevia.indoormap.sdk.binary;

public class BuildingUtil {

	 /**
	  * Swaps the two low bytes and sign-extends through the short cast: 0x1234 gives 0x3412, while
	  * 0x00FF gives 0xFF00 as a short, returned as -256.
	  */
	 public static int shortToBigEndian(int s) {
		 return (short)(((short)s & 0xff00) >>> 8 | ((short)s & 0xff) << 8);
	 }
	
	 public static int intToBigEndian(int n) {
		 return (n & 0xff000000) >>> 24 // 最高8位变最低8位
				| (n & 0x00ff0000) >>> 8 // 次高8位变次低8位
				| (n & 0x0000ff00) << 8 // 次低8位变次高8位
				| (n & 0x000000ff) << 24; // 最低8位变最高8位
	 }
	
	 public static long longToBigEndian(long n) {
		 return (n & 0xff00000000000000L)>>>56
				 | (n & 0x00ff000000000000L)>>>40
				 | (n & 0x0000ff0000000000L)>>>24
				 | (n & 0x000000ff00000000L)>>>8
				 | (n & 0x00000000ff000000L)<<8
				 | (n & 0x0000000000ff0000L)<<24
				 | (n & 0x000000000000ff00L)<<40
				 | (n & 0x00000000000000ffL)<<56;
	 }
	
	 // 把字节数组转换成int类型的数
		public static int byteToIntBigEndian(byte[] input, int offset) {
			int int_temp = 0;
			for (int i = offset; i < offset + 4; i++) {
				int_temp += (input[i] & 0xFF) << (8 * (offset + 3 - i)) ;
			}
			return int_temp;
		}
		
		// 把字节数组转换成long类型的数
		public static long byteToLongBigEndian(byte[] input, int offset) {
			long int_temp = 0;
			for (int i = offset; i < offset + 8; i++) {
				int_temp |= ((long) (input[i] & 0xFF)) << (8 * (offset + 7 - i)) ;
			}
			return int_temp;
		}
		
		// 把字节数组转换成short类型的数
		public static short byteToShortBigEndian(byte[] input, int offset) {
			short int_temp = 0;
			for (int i = offset; i < offset + 2; i++) {
				int_temp += (input[i] & 0xFF) << (8 * (offset + 1 - i)) ;
			}
			return int_temp;
		}
}
