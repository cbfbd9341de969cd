"""Writes the R classes from aapt's R.txt (the values of the whole resource table):
each library package gets the symbols of its own R.txt, each of the app's R packages
the symbols that src/main/res defines."""
import os, re, sys

full_txt, out_dir, app_res, app_packages = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4].split(':')
libs = sys.argv[5:]  # package=path/to/R.txt

entries = []  # (type, name, javatype, value)
for line in open(full_txt):
    m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
    if m:
        entries.append((m.group(2), m.group(3), m.group(1), m.group(4)))

def symbols_of_txt(path):
    s = set()
    for line in open(path):
        p = line.split()
        if len(p) >= 3:
            s.add((p[1], p[2]))
    return s

def symbols_of_res(res):
    s = set()
    for d in os.listdir(res):
        kind = d.split('-')[0]
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            text = open(path, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
            for i in re.findall(r'@\+id/(\w+)', text):
                s.add(('id', i))
            if kind != 'values':
                s.add((kind, f.split('.')[0]))
                continue
            for tag, name in re.findall(r'<(\w[\w-]*)\s[^>]*?name="([^"]+)"', text):
                tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                if tag == 'item':
                    continue
                s.add((tag, name.replace('.', '_')))
            for typ, name in re.findall(r'<item[^>]*type="(\w+)"[^>]*name="([^"]+)"', text) + \
                    [(t, n) for n, t in re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="(\w+)"', text)]:
                s.add((typ, name))
    return s

def write(package, keep):
    styleables = {n for t, n in keep if t == 'styleable'}
    by_type = {}
    for typ, name, jt, val in entries:
        if typ == 'styleable':
            ok = name in styleables or any(name.startswith(st + '_') for st in styleables)
        else:
            ok = (typ, name) in keep
        if ok:
            by_type.setdefault(typ, []).append((jt, name, val))
    d = os.path.join(out_dir, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for typ in sorted(by_type):
            f.write('  public static class %s {\n' % typ)
            for jt, name, val in by_type[typ]:
                f.write('    public static %s%s %s = %s;\n' % ('final ' if jt == 'int' else '', jt, name, val))
            f.write('  }\n')
        f.write('}\n')

app = symbols_of_res(app_res)
for p in app_packages:
    write(p, app)
for spec in libs:
    package, path = spec.split('=', 1)
    write(package, symbols_of_txt(path))
