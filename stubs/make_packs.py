#!/usr/bin/env python3
"""Builds the theme packs from the theme in src/main/assets: the bundled packs (src/main/assets/*.zip)
and the content server stand-in's folder (stubs/server). Run it from the repository root after the
assets theme changes. Pack formats: see README.md."""
import io, os, re, shutil, struct, zipfile, zlib

ASSETS = 'src/main/assets'
SERVER = 'stubs/server'
THEME_FILES = ['rects.xml', 'modules.xml', 'unlock.mp3']
THEME_DIRS = sorted(d for d in os.listdir(ASSETS) if os.path.isdir(os.path.join(ASSETS, d)) and d != 'guide_images')


def key_byte(keyword):
    h = 0
    for c in keyword:
        h = (31 * h + ord(c)) & 0xffffffff
    return h & 0xff


XOR = key_byte(re.search(r'name="keyword">([^<]*)<', open('src/main/res/values/strings.xml', encoding='utf-8').read()).group(1))


def png(w, h, rgba):
    raw = b''.join(b'\0' + bytes(rgba) * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')


def theme_zip(key, colour):
    """The theme a pack unpacks to, XOR-ed with the keyword as SettingsHelper.copyResource reads it."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
        for name in THEME_FILES:
            z.write(os.path.join(ASSETS, name), key + '/' + name)
        for d in THEME_DIRS:
            for top, dirs, files in os.walk(os.path.join(ASSETS, d)):
                for f in sorted(files):
                    path = os.path.join(top, f)
                    arc = key + '/' + os.path.relpath(path, ASSETS).replace(os.sep, '/')
                    if arc == key + '/bg/0.png':
                        z.writestr(arc, png(48, 80, rgb(colour)))
                    else:
                        z.write(path, arc)
        z.writestr(key + '/secret.xml', '<secret key="%s"/>' % key)
    return bytes(b ^ XOR for b in buf.getvalue())


def rgb(colour):
    return [int(colour[i:i + 2], 16) for i in (0, 2, 4)] + [255]


def description(key, title):
    return ('<sub><prjocet name="%s" icon_title="%s"/><secretword key="%s"/><author authorname="fentalix"/>'
            '<integral paypoint="1"/><version workversion="1.0"/><capacity worksize="8KB"/>'
            '<lasttime modification="2013-05-01"/><download time="120"/><websitetype resourcetype="-1"/>'
            '<bgstyle stylechange="1"/></sub>' % (key, title, key))


BUNDLED = [('spidernight', '蜘蛛夜色', '1E293B'), ('spiderdawn', '蜘蛛晨光', '7C2D12')]
for key, title, colour in BUNDLED:
    with zipfile.ZipFile(os.path.join(ASSETS, key + '.zip'), 'w', zipfile.ZIP_STORED) as z:
        z.writestr('description.xml', description(key, title))
        z.writestr('small.png', png(48, 80, rgb(colour)))
        z.writestr('big.png', png(120, 200, rgb(colour)))
        z.writestr('theme.zip', theme_zip(key, colour))

CATEGORIES = [('1', '风景', 20, 'scenery'), ('2', '卡通', 4, 'cartoon')]
shutil.rmtree(os.path.join(SERVER, 'packs'), ignore_errors=True)
for cid, cname, count, prefix in CATEGORIES:
    cdir = os.path.join(SERVER, 'packs', cid)
    os.makedirs(cdir)
    open(os.path.join(cdir, 'name.txt'), 'w', encoding='utf-8').write(cname + '\n')
    for i in range(1, count + 1):
        key = '%s%02d' % (prefix, i)
        colour = '%02X%02X%02X' % ((37 * i + 60 * int(cid)) % 200 + 30, (71 * i) % 200 + 30, (53 * i + 90) % 200 + 30)
        pdir = os.path.join(cdir, key)
        os.makedirs(pdir)
        open(os.path.join(pdir, 'name.txt'), 'w', encoding='utf-8').write('%s %d\n' % (cname, i))
        open(os.path.join(pdir, 'details.properties'), 'w', encoding='utf-8').write(
            'userName=%s\nversion=1.%d\nrated=%d\npointspay=%d\nbgType=%d\n'
            % (['蓝山设计', '小林', '晨星工作室'][i % 3], i % 4, i % 5 + 1, i % 3 + 1, -1 if i % 4 == 0 else 1))
        open(os.path.join(pdir, key + '.zip'), 'wb').write(theme_zip(key, colour))
        open(os.path.join(pdir, 'small.png'), 'wb').write(png(48, 80, rgb(colour)))
        open(os.path.join(pdir, 'big.png'), 'wb').write(png(120, 200, rgb(colour)))

shutil.rmtree(os.path.join(SERVER, 'backgrounds'), ignore_errors=True)
os.makedirs(os.path.join(SERVER, 'backgrounds'))
for i, colour in enumerate(['0369A1', '15803D', 'B45309'], 1):
    open(os.path.join(SERVER, 'backgrounds', 'bg%d.png' % i), 'wb').write(png(120, 200, rgb(colour)))
    open(os.path.join(SERVER, 'backgrounds', 'bg%d_small.png' % i), 'wb').write(png(48, 80, rgb(colour)))

os.makedirs(os.path.join(SERVER, 'downloadXml'), exist_ok=True)
open(os.path.join(SERVER, 'downloadXml', 'apkVersion.xml'), 'w').write('1.0\n')
