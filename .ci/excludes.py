#!/usr/bin/env python3
"""Rewrites a module's exclude lists (its pom's copy-parts-src resources) to the files that do not compile.

Usage (from the root, upstream modules installed): python3 .ci/excludes.py <module> [--reset] [--check]
--check writes nothing: it prints the errors of each round and how the lists would change.
--try '<part>/<path glob>' (repeatable) first takes the matching entries out of the lists, to try them again.
Each round compiles the module's files that are not excluded, straight with javac or kotlinc and the
module's Maven classpath, and excludes each file that reports an error, until a round is clean.
Entries marked <!-- keep --> (second copies) stay; --reset drops the others first.
"""
import glob, os, re, subprocess, sys, tempfile, fnmatch

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
module, reset, check = sys.argv[1], '--reset' in sys.argv, '--check' in sys.argv
tries = [sys.argv[i + 1] for i, a in enumerate(sys.argv) if a == '--try']
pom_path = os.path.join(root, module, 'pom.xml')
pom = open(pom_path).read()
RES = re.compile(r'(<resource>\s*<directory>\$\{parts\}/(\w+)/src/main/java</directory>)(\s*<includes>(.*?)</includes>)?(\s*<excludes>)(.*?)(\s*</excludes>)', re.S)

def parts():
    out = []
    for m in RES.finditer(pom):
        incs = re.findall(r'<include>(.*?)</include>', m.group(4) or '')
        body = m.group(6)
        keep = re.findall(r'<exclude>(.*?)</exclude>\s*<!-- keep', body)
        excl = re.findall(r'<exclude>(.*?)</exclude>', body)
        excl = set(keep if reset else excl)
        excl = {e for e in excl if e in keep or not any(fnmatch.fnmatch(m.group(2) + '/' + e, t) for t in tries)}
        out.append(dict(part=m.group(2), incs=incs, keep=keep, excl=excl))
    return out

def match(rel, pats):
    return any(fnmatch.fnmatch(rel, p.replace('**', '*')) for p in pats)

def files(ps):
    out = {}
    for p in ps:
        base = os.path.join(root, p['part'], 'src/main/java')
        for f in glob.glob(base + '/**/*', recursive=True):
            if not f.endswith(('.java', '.kt')):
                continue
            rel = os.path.relpath(f, base)
            if p['incs'] and not match(rel, p['incs']):
                continue
            if rel in p['excl']:
                continue
            out[os.path.realpath(f)] = (p, rel)
    return out

def classpath():
    cpf = tempfile.mktemp()
    subprocess.run(['mvn', '-q', '-pl', module, 'dependency:build-classpath', '-Dmdep.outputFile=' + cpf],
                   cwd=root, check=True)
    return open(cpf).read().strip()

def m2(g, a, v):
    return os.path.expanduser('~/.m2/repository/%s/%s/%s/%s-%s.jar' % (g.replace('.', '/'), a, v, a, v))

def compile_round(fs, cp, out):
    kt = [f for f in fs if f.endswith('.kt')]
    java = [f for f in fs if f.endswith('.java')]
    log = ''
    if kt:
        kv = '1.9.25'
        kcp = ':'.join(m2('org.jetbrains.kotlin', a, kv) for a in
                       ['kotlin-compiler', 'kotlin-stdlib', 'kotlin-script-runtime', 'kotlin-reflect']
                       ) + ':' + m2('org.jetbrains.intellij.deps', 'trove4j', '1.0.20200330') + ':' + m2('org.jetbrains.kotlinx', 'kotlinx-coroutines-core-jvm', '1.5.0') + ':' + m2('org.jetbrains', 'annotations', '13.0')
        arg = os.path.join(out, 'kt.args')
        open(arg, 'w').write('\n'.join(['-d', out, '-jvm-target', '17', '-Xjsr305=strict', '-no-stdlib', '-no-reflect', '-cp', cp] + fs))
        r = subprocess.run(cwd=root, args=['java', '-Xmx6g', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '@' + arg], capture_output=True, text=True)
        log += r.stdout + r.stderr
    elif java:
        arg = os.path.join(out, 'javac.args')
        lombok = glob.glob(os.path.expanduser('~/.m2/repository/org/projectlombok/lombok/1.18.30/lombok-1.18.30.jar'))
        open(arg, 'w').write('\n'.join(['-d', out, '-cp', cp, '-processorpath', ':'.join(lombok), '-implicit:none',
                                        '-sourcepath', os.path.join(out, 'none'), '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW',
                                        '-encoding', 'UTF-8', '--release', '17', '-parameters', '-nowarn'] + java))
        r = subprocess.run(cwd=root, args=['javac', '-J-Xmx6g', '@' + arg], capture_output=True, text=True)
        log += r.stdout + r.stderr
    return log

ERR = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:java|kt)):(?:\[)?(\d+)[:,]\d*.*?\berror\b|^(?:e: )(?:file://)?([^:\s]+\.(?:java|kt)):(\d+)', re.M)

why = {}

def main():
    ps = parts()
    cp = classpath()
    rnd = 0
    while True:
        rnd += 1
        fs = files(ps)
        out = tempfile.mkdtemp()
        log = compile_round(sorted(fs), cp, out)
        bad = set()
        lines = log.splitlines()
        for i, l in enumerate(lines):
            m = ERR.match(l)
            if not m:
                continue
            f = os.path.realpath(os.path.join(root, m.group(1) or m.group(3)))
            if f in fs:
                bad.add(f)
                msg = l.split('error:', 1)[-1].strip()
                sym = [x.strip() for x in lines[i + 1:i + 4] if x.strip().startswith('symbol:')]
                if sym:
                    msg += ', ' + re.sub(r'\s+', ' ', sym[0])
                why.setdefault((fs[f][0]['part'], fs[f][1]), msg.replace('--', '-')[:110])
        other = [l for l in log.splitlines() if ('error' in l and not ERR.match(l))][:5]
        print('round %d: %d files, %d with errors' % (rnd, len(fs), len(bad)), flush=True)
        if not bad and ('error' in log or 'Exception' in log):
            print(log[-3000:])
        if check:
            for l in log.splitlines():
                m = ERR.match(l)
                if m and os.path.realpath(os.path.join(root, m.group(1) or m.group(3))) in bad:
                    print('  ' + l)
        if not bad:
            break
        for f in bad:
            p, rel = fs[f]
            p['excl'].add(rel)
    if check:
        old = {(m.group(2), e) for m in RES.finditer(pom) for e in re.findall(r'<exclude>(.*?)</exclude>', m.group(6))}
        new = {(p['part'], e) for p in ps for e in p['excl']}
        for part, e in sorted(new - old):
            print('would exclude %s/%s' % (part, e))
        for part, e in sorted(old - new):
            print('would bring in %s/%s' % (part, e))
    else:
        write(ps)

def write(ps):
    global pom
    bypart = {p['part']: p for p in ps}
    def repl(m):
        p = bypart[m.group(2)]
        keep = set(p['keep'])
        old = dict(re.findall(r'<exclude>(.*?)</exclude>\s*<!-- (.*?) -->', m.group(6)))
        def note(e):
            if e in keep:
                return old[e] if old.get(e, '').startswith('keep') else 'keep: second copy'
            return 'does not compile yet: ' + why[(p['part'], e)] if (p['part'], e) in why else old.get(e, 'does not compile yet')
        lines = ['\n                    <exclude>%s</exclude> <!-- %s -->' % (e, note(e)) for e in sorted(p['excl'])]
        return m.group(1) + (m.group(3) or '') + m.group(5) + ''.join(lines) + m.group(7)
    pom = RES.sub(repl, pom)
    open(pom_path, 'w').write(pom)

def readme():
    """Rewrites the README's list of files left out, from every module's pom."""
    path = os.path.join(root, 'README.md')
    text = open(path).read()
    start, end = '<!-- left-out: start -->', '<!-- left-out: end -->'
    out = [start]
    for mod in sorted(glob.glob(os.path.join(root, '*', 'pom.xml'))):
        body = open(mod).read()
        for m in RES.finditer(body):
            ex = re.findall(r'<exclude>(.*?)</exclude>\s*<!-- (.*?) -->', m.group(6))
            if ex:
                out.append('\n#### %s, module %s (%d)\n' % (m.group(2), os.path.basename(os.path.dirname(mod)), len(ex)))
                out += ['- `%s`: %s' % (e, n.replace('keep: ', '')) for e, n in ex]
    out.append(end)
    text = text[:text.index(start)] + '\n'.join(out) + text[text.index(end) + len(end):]
    open(path, 'w').write(text)

if '--readme' not in sys.argv:
    main()
if not check:
    readme()
