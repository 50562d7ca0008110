/*
 * Positive button of the uninstall dialog. It scans the installed packages for one whose first
 * content provider is the plugin AssetsProvider and opens the system uninstall screen for it. The
 * script's file or folder is then deleted. Finally the page in backTarget is closed and sent a
 * message to reload its script list.
 */
package com.qualarix.xscript;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import java.util.List;

final class UninstallPluginListener implements DialogInterface.OnClickListener {
    final ScriptInfo script;
    final ScriptDetailFragment owner;

    UninstallPluginListener(ScriptDetailFragment owner, ScriptInfo script) {
        this.owner = owner;
        this.script = script;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        PackageManager pm = owner.getContext().getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(0);
        for (PackageInfo installed : list) {
            PackageInfo withProviders = null;
            try {
                // Providers are only filled in when GET_PROVIDERS is requested, so each package is
                // fetched again; a package that throws is skipped.
                withProviders = pm.getPackageInfo(installed.packageName, PackageManager.GET_PROVIDERS);
                ProviderInfo providers[] = withProviders.providers;
                // Only the first provider of each package is compared.
                if (providers != null && providers.length > 0) {
                    if ("com.qualarix.xscript_plugin.AssetsProvider".equals(providers[0].name)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:" + installed.packageName));
                        try {
                            owner.startActivity(intent);
                        } catch (Exception ex) {
                            try {
                                XscriptLogger.warmUp();
                            } catch (Exception e) {
                                XscriptLogger.warmUp();
                                continue;
                            }
                        }
                        // The scan stops at a matching package unless the logging in the catch
                        // above throws.
                        break;
                    }
                }
            } catch (Exception e) {
                XscriptLogger.warmUp();
            }
        }
        // The deletion runs whether or not a package matched, and without waiting for the
        // uninstall screen.
        FileUtils.deleteRecursively(script.scriptFile);
        PageRouter router = owner.router;
        // Without a router or a back target, the page stays open and no reload is sent.
        if (router == null) {
            return;
        }
        if (owner.backTarget == null) {
            return;
        }
        router.closePage(owner.backTarget);
        router.postMessage(owner.backTarget, FragmentMessage.FRAGMENT_HOME_RELOAD_SCRIPT_LIST, null);
    }
}
