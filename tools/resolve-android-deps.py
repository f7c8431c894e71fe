#!/usr/bin/env python3
"""Resolve the Android (AAR + jar) dependency closure the way Gradle would
(newest requested version of each group:artifact wins, KMP root modules are
redirected to their -android/-jvm variant, POM <type> is ignored) and write
it, flat, into pom.xml between marker comments:

  <!--BEGIN AAR-MAIN--> ... <!--END AAR-MAIN-->   artifactItems (dependency:unpack)
  <!--BEGIN AAR-TEST--> ... <!--END AAR-TEST-->   artifactItems for test-only AARs
  <!--BEGIN JARS-->     ... <!--END JARS-->       <dependency> entries, no transitives
  <!--BEGIN TEST-JARS-->... <!--END TEST-JARS-->  test-scoped jar <dependency> entries

Maven itself cannot do this: androidx POMs pin sibling modules with hard
ranges like [1.12.1], name AARs without <type>aar</type> (so Maven looks for a
.jar that does not exist), and dependencyManagement is keyed by type.

Input: android-deps.txt next to pom.xml, lines "main g:a:v" or "test g:a:v"
(optionally "force g:a:v" to pin a version). Missing POMs are downloaded with
one `mvn dependency:resolve` per round (ordinary Maven client, local repo).
Only needed when the dependency list changes; the build never runs it.
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(HERE)
REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

# ---------------------------------------------------------------- versions
QUAL = {"alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3, "m": 3, "rc": 4, "cr": 4,
        "snapshot": 5, "": 6, "ga": 6, "final": 6, "release": 6, "sp": 7}
def vkey(v):
    out = []
    for tok in re.findall(r"\d+|[a-zA-Z]+", v):
        if tok.isdigit():
            out.append((2, int(tok)))
        else:
            out.append((1, QUAL.get(tok.lower(), 0)))
    # pad: a release (no qualifier) sorts after any qualifier
    return out + [(1, 6)]
def vmax(a, b):
    return a if vkey(a) >= vkey(b) else b
def req_version(spec):
    spec = spec.strip()
    if spec.startswith("[") or spec.startswith("("):
        lo = spec.strip("[]()").split(",")[0].strip()
        return lo or None
    return spec

# ---------------------------------------------------------------- POMs
def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def fetch_poms(gavs):
    gavs = sorted(set(gavs))
    if not gavs:
        return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0'
                    '</modelVersion><groupId>tmp</groupId><artifactId>tmp</artifactId>'
                    f'<version>1</version><dependencies>{deps}</dependencies></project>')
        r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"),
                            "dependency:resolve"], capture_output=True, text=True)
        if r.returncode:
            sys.stderr.write(r.stdout[-4000:])
            missing = [x for x in gavs if not os.path.exists(pom_path(*x))]
            sys.exit(f"could not fetch POMs: {missing}")

_cache = {}
NOT_ANDROID = ("org.jetbrains.compose", "org.jetbrains.skiko", "org.jetbrains.androidx")

def read_pom(g, a, v):
    key = (g, a, v)
    if key in _cache:
        return _cache[key]
    t = ET.parse(pom_path(g, a, v)).getroot()
    def txt(e, name, default=None):
        x = e.find(NS + name)
        return x.text.strip() if x is not None and x.text else default
    props = {"project.version": v, "pom.version": v, "version": v}
    pe = t.find(NS + "properties")
    if pe is not None:
        for p in pe:
            props[p.tag.replace(NS, "")] = (p.text or "").strip()
    def sub(s):
        if s is None:
            return s
        return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    parent = t.find(NS + "parent")
    managed = {}
    if parent is not None:
        pg, pa, pv = txt(parent, "groupId"), txt(parent, "artifactId"), txt(parent, "version")
        if not os.path.exists(pom_path(pg, pa, pv)):
            fetch_poms([(pg, pa, pv)])
        managed.update(read_pom(pg, pa, pv)["managed"])
    dm = t.find(NS + "dependencyManagement/" + NS + "dependencies")
    if dm is not None:
        for d in dm.findall(NS + "dependency"):
            mg, ma, mv = sub(txt(d, "groupId")), sub(txt(d, "artifactId")), sub(txt(d, "version"))
            if txt(d, "scope") == "import":  # a BOM: its managed versions count here
                if not os.path.exists(pom_path(mg, ma, mv)):
                    fetch_poms([(mg, ma, mv)])
                managed.update(read_pom(mg, ma, mv)["managed"])
            else:
                managed[(mg, ma)] = mv
    deps = []
    de = t.find(NS + "dependencies")
    if de is not None:
        for d in de.findall(NS + "dependency"):
            scope = txt(d, "scope", "compile")
            if scope not in ("compile", "runtime") or txt(d, "optional", "false") == "true":
                continue
            dg, da = sub(txt(d, "groupId")), sub(txt(d, "artifactId"))
            if dg.startswith(NOT_ANDROID):
                continue  # JetBrains Compose Multiplatform roots: on Android they stand for androidx
            dv = sub(txt(d, "version")) or managed.get((dg, da))
            if dv is None:
                sys.exit(f"no version for {dg}:{da} in {g}:{a}:{v}")
            deps.append((dg, da, dv))
    packaging = txt(t, "packaging", "jar")
    res = {"packaging": packaging, "deps": deps, "managed": managed}
    _cache[key] = res
    return res

def variant_of(g, a, info):
    """KMP root module: its POM depends on <a>-android or <a>-jvm of the same group."""
    for dg, da, _ in info["deps"]:
        if dg == g and da in (a + "-android", a + "-jvm"):
            return da
    return None

# ---------------------------------------------------------------- resolve
def resolve(roots, forced):
    sel = {}
    for g, a, v in roots:
        sel[(g, a)] = vmax(sel.get((g, a), v), v)
    sel.update(forced)
    for rnd in range(60):
        # make sure every selected POM is present
        missing = [(g, a, v) for (g, a), v in sel.items() if not os.path.exists(pom_path(g, a, v))]
        fetch_poms(missing)
        new = dict(sel)
        seen = set()
        stack = [(g, a) for g, a, _ in roots]
        while stack:
            ga = stack.pop()
            if ga in seen:
                continue
            seen.add(ga)
            info = read_pom(ga[0], ga[1], sel[ga])
            for dg, da, dv in info["deps"]:
                rv = req_version(dv)
                if rv is None:
                    continue
                k = (dg, da)
                if k in forced:
                    rv = forced[k]
                new[k] = vmax(new.get(k, rv), rv) if k in new else rv
                if k in sel:
                    stack.append(k)
            # Gradle constraints (published as dependencyManagement) only raise modules already in the graph
        for (mg, ma), mv in [(k, v) for ga in seen for k, v in read_pom(ga[0], ga[1], sel[ga])["managed"].items()]:
            if (mg, ma) in new and mv and not mv.startswith("$") and (mg, ma) not in forced:
                rv = req_version(mv)
                if rv:
                    new[(mg, ma)] = vmax(new[(mg, ma)], rv)
        # drop entries not reachable any more (they get re-added if still requested)
        if new == sel:
            return sel, seen
        sel = new
    sys.exit("did not converge")

def closure(roots, sel):
    seen, stack = set(), [(g, a) for g, a, _ in roots]
    while stack:
        ga = stack.pop()
        if ga in seen:
            continue
        seen.add(ga)
        for dg, da, _ in read_pom(ga[0], ga[1], sel[ga])["deps"]:
            stack.append((dg, da))
    return seen

def main():
    lines = [l.split() for l in open(os.path.join(ROOT, "android-deps.txt"))
             if l.strip() and not l.startswith("#")]
    main_roots = [tuple(x[1].split(":")) for x in lines if x[0] == "main"]
    test_roots = [tuple(x[1].split(":")) for x in lines if x[0] == "test"]
    forced = {tuple(x[1].split(":")[:2]): x[1].split(":")[2] for x in lines if x[0] == "force"}
    sel, _ = resolve(main_roots + test_roots, forced)
    main_set = closure(main_roots, sel)
    all_set = closure(main_roots + test_roots, sel)
    out = {"AAR-MAIN": [], "AAR-TEST": [], "JARS": [], "TEST-JARS": []}
    for ga in sorted(all_set):
        g, a = ga
        v = sel[ga]
        info = read_pom(g, a, v)
        if (variant_of(g, a, info) or info["packaging"] == "pom"
                or (g, a + "-android") in all_set or (g, a + "-jvm") in all_set):
            continue  # KMP root / POM-only: its variant is in the list itself
        test = ga not in main_set
        if info["packaging"] == "aar":
            item = (f"<artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                    f"<version>{v}</version><type>aar</type></artifactItem>")
            out["AAR-TEST" if test else "AAR-MAIN"].append(item)
        else:
            dep = (f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                   f"<version>{v}</version>{'<scope>test</scope>' if test else ''}"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>")
            out["TEST-JARS" if test else "JARS"].append(dep)
    pom_file = os.path.join(ROOT, "pom.xml")
    pom = open(pom_file).read()
    for name, items in out.items():
        block = "\n" + "".join(" " * 8 + i + "\n" for i in items) + " " * 8
        pom, n = re.subn(rf"<!--BEGIN {name}-->.*?<!--END {name}-->",
                         lambda m: f"<!--BEGIN {name}-->{block}<!--END {name}-->", pom, flags=re.S)
        if n != 1:
            sys.exit(f"marker {name} not found in pom.xml")
    open(pom_file, "w").write(pom)
    for name, items in out.items():
        print(f"{name}: {len(items)}")
    with open(os.path.join(ROOT, "android-deps.lock"), "w") as f:
        for ga in sorted(all_set):
            info = read_pom(ga[0], ga[1], sel[ga])
            kind = "root" if variant_of(ga[0], ga[1], info) else info["packaging"]
            f.write(f"{ga[0]}:{ga[1]}:{sel[ga]} {kind} {'main' if ga in main_set else 'test'}\n")

if __name__ == "__main__":
    main()
