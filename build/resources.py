#!/usr/bin/env python3
"""Explodes the AARs that Maven copied to target/aars, rewrites their resources into what Debian's
aapt (v1) accepts, runs aapt for R.java and the resource apk Robolectric reads, and unpacks the AAR
classes into target/classes (test-only AARs into target/test-classes). Usage: resources.py TARGET_DIR"""
import glob, os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
base = os.path.dirname(target)
exploded = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
shutil.rmtree(exploded, ignore_errors=True)
os.makedirs(classes, exist_ok=True)

ANDROID_ATTR = re.compile(r'<attr\s+(?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?')


def fix_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        body = ANDROID_ATTR.sub(r'<attr \1', m.group(2))
        seen, out = set(), []
        for line in re.split(r'(?=<attr )', body):
            name = re.match(r'<attr (?:format="[^"]*" )?name="([^"]+)"', line)
            if name and name.group(1) in seen:
                # drop a duplicate attr declaration (with its body, if any)
                line = re.sub(r'^<attr [^>]*?(/>|>.*?</attr>)', '', line, flags=re.S)
            elif name:
                seen.add(name.group(1))
            out.append(line)
        return m.group(1) + ''.join(out) + m.group(3)
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)


packages = []
res_dirs = []
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(exploded, name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if not member.startswith('META-INF/'):
                        z.extract(member, classes)
    res = os.path.join(out, 'res')
    if os.path.isdir(res):
        for folder in os.listdir(res):
            if re.search(r'-v(\d+)', folder) and int(re.search(r'-v(\d+)', folder).group(1)) >= 30:
                shutil.rmtree(os.path.join(res, folder))
        for path in glob.glob(os.path.join(res, '*', '*.xml')):
            with open(path, encoding='utf-8') as f:
                text = f.read()
            new = text.replace('"@id/', '"@+id/')
            if os.path.basename(os.path.dirname(path)).startswith('values'):
                new = fix_values(new)
            if '<aapt:attr' in new:
                new = '<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="http://schemas.android.com/apk/res/android"/>\n'
            if new != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(new)
        res_dirs.append(res)
    rtxt = os.path.join(out, 'R.txt')
    manifest = os.path.join(out, 'AndroidManifest.xml')
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and os.path.exists(manifest):
        with open(manifest, encoding='utf-8') as f:
            pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
        if pkg not in packages:
            packages.append(pkg)

# AARs that only the tests use (androidx.test's, for Robolectric) go to the test classes.
for aar in glob.glob(os.path.join(target, 'test-aars', '*.aar')):
    if not os.path.exists(os.path.join(target, 'aars', os.path.basename(aar))):
        with zipfile.ZipFile(aar) as z, zipfile.ZipFile(z.open('classes.jar')) as jar:
            for member in jar.namelist():
                if not member.startswith('META-INF/'):
                    jar.extract(member, os.path.join(target, 'test-classes'))

gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(os.path.join(target, 'android'), exist_ok=True)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
       '-M', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-I', '/usr/share/android-framework-res/framework-res.apk',
       '-S', os.path.join(base, 'src/main/res')]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['-A', os.path.join(base, 'src/main/assets'), '--extra-packages', ':'.join(packages),
        '-J', gen, '-F', os.path.join(target, 'android', 'resources.ap_')]
sys.exit(subprocess.call(cmd))
