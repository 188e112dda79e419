/*
 * Guesses whether the app runs inside a sandbox environment recognised by fixed package names and
 * strings; MapNavigator uses this to choose a dialog over a toast after a failed launch.
 * isSandboxed ORs four probes and stops at the first true one: the recorded installer package,
 * presence of a named package, a directory under external storage, and the output of running ps,
 * which is checked only when isHarmonyOs holds. Each probe catches its own exceptions and reports
 * false.
 */
package app.mapnav

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File

object SandboxDetector {

    fun isSandboxed(context: Context): Boolean {
        return isInstalledFromStore(context) ||
                hasSandboxPackage(context) ||
                hasSandboxDirectory() ||
                (isHarmonyOs() && hasSandboxProcess())
    }

    private fun isInstalledFromStore(context: Context): Boolean {
        return try {
            val pm = context.packageManager
            // API 30 and above read the installer from getInstallSourceInfo, and older releases
            // use the deprecated call; a null installer never matches.
            val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
            "com.zhuoyi.appstore.lite" == installer
        } catch (e: Exception) {
            false
        }
    }

    private fun hasSandboxProcess(): Boolean {
        return try {
            // The whole ps output is read into memory and checked with plain substring matches.
            val process = Runtime.getRuntime().exec("ps")
            val output = process.inputStream.bufferedReader().readText()
            process.inputStream.close()
            output.contains("zhuoyi") || output.contains("sandbox")
        } catch (e: Exception) {
            false
        }
    }

    private fun hasSandboxPackage(context: Context): Boolean {
        return try {
            // getPackageInfo throws when the package is absent, which ends in false.
            context.packageManager.getPackageInfo("com.zhuoyi.sandbox", 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun hasSandboxDirectory(): Boolean {
        return try {
            val file = File(
                Environment.getExternalStorageDirectory().absolutePath +
                        "/data/data/com.zhuoyi.sandbox/"
            )
            file.exists() || file.isDirectory
        } catch (e: Exception) {
            false
        }
    }

    private fun isHarmonyOs(): Boolean {
        return try {
            // Reflection keeps this working where the class is missing: ClassNotFoundException, a
            // missing method or a failed String cast all give false.
            val clazz = Class.forName("com.huawei.system.BuildEx")
            val osBrand = clazz.getMethod("getOsBrand").invoke(null) as String
            "harmony".equals(osBrand, ignoreCase = true)
        } catch (e: Exception) {
            false
        }
    }
}
