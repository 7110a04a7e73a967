#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, their
resources beside), then runs Debian's aapt: the R classes into target/generated-sources/r and the
resource apk that Robolectric reads, target/resources.apk."""
import os
import re
import shutil
import subprocess
import sys
import zipfile

target = sys.argv[1]
classes = os.path.join(target, "classes")
aar_res = os.path.join(target, "aar-res")
r_dir = os.path.join(target, "generated-sources", "r")
framework = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose code reads an R of its own beside the app's.
own_packages = ["com.yy.sofa_local_plugin"]

shutil.rmtree(aar_res, ignore_errors=True)
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
os.makedirs(r_dir)
res_dirs, packages = [], list(own_packages)
aars = os.path.join(target, "aars")
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not name.endswith(".aar"):
        continue
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        if "classes.jar" in aar.namelist():
            jar_path = os.path.join(target, "aar-classes.jar")
            with open(jar_path, "wb") as out:
                out.write(aar.read("classes.jar"))
            with zipfile.ZipFile(jar_path) as jar:
                jar.extractall(classes, [n for n in jar.namelist() if not n.startswith("META-INF/")])
            os.remove(jar_path)
        manifest = aar.read("AndroidManifest.xml").decode("utf-8")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = [n for n in aar.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not res:
            continue
        packages.append(package)
        out_dir = os.path.join(aar_res, name[:-4])
        for entry in res:
            path = os.path.join(out_dir, entry)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = aar.read(entry)
            if entry.startswith("res/values"):
                # Android 10's aapt does not read <id name="x"/> in values.
                data = re.sub(rb'<id name="([^"]+)"\s*/>', rb'<item type="id" name="\1"/>', data)
            with open(path, "wb") as f:
                f.write(data)
        res_dirs.append(os.path.join(out_dir, "res"))

command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-S", "src/main/res", "-I", framework, "-J", r_dir, "-F", os.path.join(target, "resources.apk"),
           "--extra-packages", ":".join(packages)]
for res in res_dirs:
    command += ["-S", res]
sys.exit(subprocess.run(command).returncode)
