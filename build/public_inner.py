#!/usr/bin/env python3
"""Marks a nested class public in the InnerClasses attributes of the class files under a folder.

The served play-services-analytics 8.4.0 declares HitBuilders.HitBuilder protected, while the app's
GoogleAnalyticsManager.kt names it as the bound of its builder type, as later releases allow.
Usage: public_inner.py <classes dir> <package dir> <inner class internal name>
"""
import os, struct, sys

SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def patch(data, inner):
    pos, count = 10, struct.unpack_from('>H', data, 8)[0]
    utf8, classes, i = {}, {}, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from('>H', data, pos + 1)[0]
            utf8[i] = data[pos + 3:pos + 3 + length].decode('utf-8', 'replace')
            pos += 3 + length
        else:
            if tag == 7:
                classes[i] = struct.unpack_from('>H', data, pos + 1)[0]
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    pos += 6
    pos += 2 + 2 * struct.unpack_from('>H', data, pos)[0]
    for _ in range(2):  # fields, then methods
        members = struct.unpack_from('>H', data, pos)[0]
        pos += 2
        for _ in range(members):
            pos += 6
            attrs = struct.unpack_from('>H', data, pos)[0]
            pos += 2
            for _ in range(attrs):
                pos += 6 + struct.unpack_from('>I', data, pos + 2)[0]
    changed = False
    attrs = struct.unpack_from('>H', data, pos)[0]
    pos += 2
    for _ in range(attrs):
        name, length = struct.unpack_from('>HI', data, pos)
        if utf8.get(name) == 'InnerClasses':
            entries = struct.unpack_from('>H', data, pos + 6)[0]
            for e in range(entries):
                at = pos + 8 + 8 * e
                if utf8.get(classes.get(struct.unpack_from('>H', data, at)[0])) == inner:
                    flags = struct.unpack_from('>H', data, at + 6)[0]
                    struct.pack_into('>H', data, at + 6, (flags & ~0x0006) | 0x0001)
                    changed = True
        pos += 6 + length
    return changed


root, package, inner = sys.argv[1:4]
folder = os.path.join(root, package)
for file in os.listdir(folder):
    if file.endswith('.class'):
        path = os.path.join(folder, file)
        data = bytearray(open(path, 'rb').read())
        if patch(data, inner):
            open(path, 'wb').write(data)
