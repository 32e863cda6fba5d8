#!/usr/bin/env python3
"""Android part of the Maven build (generate-sources), run by exec-maven-plugin.

Unpacks the AARs that maven-dependency-plugin copied to <build>/aars, puts their classes on the
class paths (main AARs into classes/, the test ones into test-classes/), has Debian's aapt write
R.java for the app and for every library package plus the resource APK, and writes the
test_config.properties through which Robolectric finds that APK and the manifest.
Usage: python3 build/android.py <build folder>
"""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar, out, classes):
    """Unpacks one AAR into out and its classes into the folder classes."""
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])


def main(build):
    top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    res_dirs, packages = [], []
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        for aar in sorted(glob.glob(os.path.join(build, 'aars', scope, '*.aar'))):
            out = aar[:-4]
            unpack(aar, out, os.path.join(build, classes))
            if scope != 'main':
                continue
            with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
                packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
            if os.path.isdir(os.path.join(out, 'res')) and os.listdir(os.path.join(out, 'res')):
                res_dirs.append(os.path.join(out, 'res'))
    gen = os.path.join(build, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    manifest = os.path.join(top, 'src', 'main', 'AndroidManifest.xml')
    apk = os.path.join(build, 'resources.apk')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(top, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages), '-F', apk]
    subprocess.run(cmd, check=True)
    config = os.path.join(build, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=daldania.com.wit\n'
                % (apk, manifest))


if __name__ == '__main__':
    main(os.path.abspath(sys.argv[1]))
