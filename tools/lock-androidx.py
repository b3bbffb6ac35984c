#!/usr/bin/env python3
"""Developer-time helper (not used by the build): regenerate the flat androidx <dependency> list.

Maven cannot consume androidx AARs transitively (their poms name AAR deps without <type>aar</type>,
KMP root artifacts have no file, and exact-version ranges like [1.7.6] clash), so the pom lists the
whole closure flat. This script computes it the way Gradle would (highest version wins, plus the
version alignment that each androidx pom states in its <dependencyManagement>):

  tools/lock-androidx.py tools/lock-input.txt > block.xml

Input lines: "groupId artifactId version type scope" (direct deps) and "pin groupId:artifactId version"
(forced versions, e.g. because the mirror lacks some version). It runs
`mvn dependency:tree -Dverbose` in target/lock/ until the pins stop changing.
"""
import json, os, re, subprocess, sys
import xml.etree.ElementTree as ET

NS = {'m': 'http://maven.apache.org/POM/4.0.0'}
REPO = os.path.expanduser('~/.m2/repository')
X = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'


def vkey(v):
    return [(1, int(p), '') if p.isdigit() else (0, 0, p) for p in re.split(r'[.\-]', v)]


def newer(a, b):  # a > b ?  (1.0.0-rc01 < 1.0.0)
    ka, kb = vkey(a), vkey(b)
    for x, y in zip(ka, kb):
        if x != y:
            return x > y
    if len(ka) == len(kb):
        return False
    longer = ka if len(ka) > len(kb) else kb
    extra_is_qualifier = longer[min(len(ka), len(kb))][0] == 0
    return (len(ka) > len(kb)) != extra_is_qualifier


def pom_path(g, a, v):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"


def main():
    direct, pins, forced = [], {}, {}
    for line in open(sys.argv[1]):
        f = line.split()
        if not f or f[0].startswith('#'):
            continue
        if f[0] == 'pin':
            pins[f[1]] = forced[f[1]] = f[2]
        else:
            direct.append(f)
    work = 'target/lock'
    os.makedirs(work, exist_ok=True)

    def bump(k, v):
        if k in forced:
            return False
        if k not in pins or newer(v, pins[k]):
            pins[k] = v
            return True
        return False

    for _ in range(40):
        dm = ''.join(f'<dependency><groupId>{k.split(":")[0]}</groupId><artifactId>{k.split(":")[1]}</artifactId>'
                     f'<version>{v}</version><type>{t}</type></dependency>'
                     for k, v in sorted(pins.items()) for t in ('jar', 'aar'))
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       f'<type>{t}</type><scope>{s}</scope></dependency>' for g, a, v, t, s in direct)
        open(f'{work}/pom.xml', 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>x</groupId><artifactId>lock</artifactId><version>1</version>'
            f'<dependencyManagement><dependencies>{dm}</dependencies></dependencyManagement>'
            f'<dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-B', '-q', '-f', f'{work}/pom.xml',
                            'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree', '-Dverbose',
                            f'-DoutputFile={os.path.abspath(work)}/tree.txt'], capture_output=True, text=True)
        changed = False
        if r.returncode:
            m = re.findall(r'Could not resolve version conflict among \[(.*?)\] ->', r.stdout)
            if not m:
                sys.exit(r.stdout[-4000:])
            for g, a, t, v in re.findall(r'([\w.\-]+):([\w.\-]+):(\w+):\[?([\w.\-]+)', m[0]):
                changed |= bump(f'{g}:{a}', v)
            if not changed:
                sys.exit('unresolvable conflict:\n' + m[0])
            continue
        for line in open(f'{work}/tree.txt'):
            m = re.search(r'([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle):([\w.\-\[\]]+)', line)
            if not m:
                continue
            g, a, _, v = m.groups()
            for vv in [v.strip('[]')] + re.findall(r'(?:managed from|conflict with) \[?([\w.\-]+)', line):
                changed |= bump(f'{g}:{a}', vv)
        # androidx version alignment (Gradle constraints, visible as the poms' <dependencyManagement>)
        for k, v in list(pins.items()):
            g, a = k.split(':')
            if not os.path.exists(pom_path(g, a, v)):
                continue
            for d in ET.parse(pom_path(g, a, v)).findall('m:dependencyManagement/m:dependencies/m:dependency', NS):
                dg, da, dv = (d.findtext(f'm:{x}', namespaces=NS) for x in ('groupId', 'artifactId', 'version'))
                if dv and dg.startswith('androidx'):
                    for kk in (f'{dg}:{da}', f'{dg}:{da}-android', f'{dg}:{da}-jvm'):
                        if kk in pins:
                            changed |= bump(kk, dv.strip('[]'))
        if not changed:
            break
    # final (non-verbose) tree -> flat list
    subprocess.run(['mvn', '-B', '-q', '-f', f'{work}/pom.xml',
                    'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree',
                    f'-DoutputFile={os.path.abspath(work)}/tree.txt'], check=True, capture_output=True)
    nodes, rank = {}, {'compile': 0, 'provided': 0, 'runtime': 1, 'test': 2}
    for line in open(f'{work}/tree.txt'):
        m = re.search(r'([\w.\-]+):([\w.\-]+):(jar|aar|pom|bundle):([\w.\-]+):(\w+)', line)
        if m and m.group(1) != 'x':
            g, a, _, v, s = m.groups()
            if (g, a) not in nodes or rank[s] < rank[nodes[(g, a)][1]]:
                nodes[(g, a)] = [v, s]
    out = {'main': [], 'test': []}
    for (g, a), (v, s) in sorted(nodes.items()):
        if not g.startswith('androidx'):
            continue  # plain JVM deps stay normal Maven deps in the pom
        t = ET.parse(pom_path(g, a, v))
        packaging = t.findtext('m:packaging', default='jar', namespaces=NS)
        deps = [d.findtext('m:artifactId', namespaces=NS) for d in t.findall('m:dependencies/m:dependency', NS)]
        if any(x in deps for x in (a + '-android', a + '-jvm')):
            continue  # KMP root: no file of its own; its -android/-jvm variant is listed
        typ = '<type>aar</type>' if packaging == 'aar' else ''
        sc = '<scope>test</scope>' if s == 'test' else ''
        out['test' if s == 'test' else 'main'].append(
            f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{sc}{X}</dependency>')
    for sec in ('main', 'test'):
        print(f'    <!-- ===== androidx, {sec} ===== -->')
        print('\n'.join(out[sec]))
    others = sorted(f'{g}:{a}:{v}:{s}' for (g, a), (v, s) in nodes.items() if not g.startswith('androidx'))
    print('<!-- non-androidx in the closure (declare the ones you need normally):\n     '
          + '\n     '.join(others) + ' -->')


if __name__ == '__main__':
    main()
