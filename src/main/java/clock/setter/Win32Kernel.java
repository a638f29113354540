/*
 * JNA binding to kernel32 that adds SetSystemTime to the platform Kernel32 interface and loads it
 * once with Unicode options. The ProGuard annotations keep the member names that JNA maps to
 * native functions.
 */
package clock.setter;

import com.sun.jna.Native;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.win32.W32APIOptions;

import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepClassMembers;

@KeepClassMemberNames
@KeepClassMembers
public interface Win32Kernel extends Kernel32 {

	Win32Kernel INSTANCE = Native.loadLibrary("kernel32", Win32Kernel.class, W32APIOptions.UNICODE_OPTIONS);

	boolean SetSystemTime(WinBase.SYSTEMTIME st);
	
}
