#!/usr/bin/env python3
"""Computes a flat, pinned dependency closure (Gradle-style: the highest version wins) for Android
libraries whose POMs name AARs without <type>aar</type>. Prints g:a:v:type lines for the pom.
Usage: aarclosure.py [--pin g:a:v ...] [--skip g:a ...] g:a:v ..."""
import re, sys, urllib.request, os, xml.etree.ElementTree as ET
REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.expanduser("~/.cache/aarclosure")
NS = "{http://maven.apache.org/POM/4.0.0}"

def fetch(g, a, v):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with urllib.request.urlopen(f"{REPO}/{path}") as r, open(local, "wb") as f:
            f.write(r.read())
    return ET.parse(local).getroot()

def t(el, name):
    x = el.find(NS + name) if el is not None else None
    return x.text.strip() if x is not None and x.text else None

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]

def props_of(root, g, a, v):
    props = {"project.version": v, "version": v, "project.groupId": g}
    parent = root.find(NS + "parent")
    dm = {}
    if parent is not None:
        pp, pdm = props_of(fetch(t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version")),
                           t(parent, "groupId"), t(parent, "artifactId"), t(parent, "version"))
        props.update(pp); dm.update(pdm)
        props["project.parent.version"] = t(parent, "version")
    pe = root.find(NS + "properties")
    if pe is not None:
        for p in pe:
            props[p.tag.replace(NS, "")] = (p.text or "").strip()
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        dm[(sub(t(d, "groupId"), props), t(d, "artifactId"))] = sub(t(d, "version"), props)
    return props, dm

def sub(s, props):
    for _ in range(5):
        if s and "${" in s:
            s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    return s

def main(argv):
    pins, skips, roots = {}, set(), []
    i = 0
    while i < len(argv):
        if argv[i] == "--pin": g, a, v = argv[i + 1].split(":"); pins[(g, a)] = v; i += 2
        elif argv[i] == "--skip": skips.add(tuple(argv[i + 1].split(":"))); i += 2
        else: roots.append(argv[i]); i += 1
    chosen, types = {}, {}
    queue = [tuple(r.split(":")) for r in roots]
    while queue:
        g, a, v = queue.pop(0)
        if (g, a) in skips: continue
        v = pins.get((g, a), v)
        if (g, a) in chosen and vkey(chosen[(g, a)]) >= vkey(v): continue
        chosen[(g, a)] = v
        root = fetch(g, a, v)
        types[(g, a)] = t(root, "packaging") or "jar"
        props, dm = props_of(root, g, a, v)
        for d in root.findall(f"{NS}dependencies/{NS}dependency"):
            if (t(d, "scope") or "compile") not in ("compile", "runtime") or t(d, "optional") == "true": continue
            dg, da = sub(t(d, "groupId"), props), t(d, "artifactId")
            dv = sub(t(d, "version"), props) or dm.get((dg, da))
            if dv is None: print(f"# no version for {dg}:{da} in {g}:{a}:{v}", file=sys.stderr); continue
            dv = dv.strip("[]()").split(",")[0]
            queue.append((dg, da, dv))
    for (g, a), v in sorted(chosen.items()):
        ty = types[(g, a)]
        print(f"{g}:{a}:{v}:{'aar' if ty == 'aar' else 'jar'}")

main(sys.argv[1:])
