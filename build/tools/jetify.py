#!/usr/bin/env python3
"""Jetifier's job for the libraries built on the old support library (grantor 2.5 and Paho's Android service 1.1.1,
the only versions served): rewrites android.support class names in their class files to their androidx classes.
usage: jetify.py DIR...  (every .class under each DIR; constant-pool UTF8 entries only)"""
import os, struct, sys
MAP = [(b'android/support/v4/content/LocalBroadcastManager', b'androidx/localbroadcastmanager/content/LocalBroadcastManager'),
       (b'android/support/v4/content/', b'androidx/core/content/'), (b'android/support/v4/app/', b'androidx/core/app/'),
       (b'android/support/v7/app/', b'androidx/appcompat/app/'), (b'android/support/annotation/', b'androidx/annotation/')]

def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln]
            for old, new in MAP:
                s = s.replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out.append(data[i:i + size])
            i += size
            n += 1 if tag in (5, 6) else 0
        n += 1
    out.append(data[i:])
    return b''.join(out)

for root, _, files in (walked for top in sys.argv[1:] for walked in os.walk(top)):
    for f in files:
        if f.endswith('.class'):
            p = os.path.join(root, f)
            data = open(p, 'rb').read()
            if b'android/support/' in data:
                open(p, 'wb').write(rewrite(data))
