"""Makes library resources readable by Debian's aapt (v1, framework of API 29):
<id> tags become <item type="id">, @macro/ references are expanded and <macro> tags go, attributes later than API 29 go,
a dimen in percent becomes a fraction item,
a framework attribute is not given a format again,
ids in layouts may come before their definition, and an attribute named twice in one declare-styleable is kept once."""
import os, re, sys

LATER = re.compile(r'android:(lStar|[A-Za-z]*[sS]plash[A-Za-z]*)\b')
MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>', re.S)
macros = {}
for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name.endswith('.xml'):
            macros.update(MACRO.findall(open(os.path.join(root, name), encoding='utf-8').read()))
for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if not name.endswith('.xml'):
            continue
        path = os.path.join(root, name)
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        for _ in range(3):
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)).strip(), new)
        new = re.sub(r'<macro\b[^>]*>.*?</macro>|<macro\b[^>]*/>', '', new, flags=re.S)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">([0-9.]+)%</dimen>', r'<item name="\1" type="dimen" format="fraction">\2%</item>', new)
        if os.path.basename(root).startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        new = '\n'.join(l for l in new.split('\n') if not LATER.search(l))
        def dedupe(m):
            seen, out = set(), []
            for line in m.group(0).split('\n'):
                a = re.search(r'<attr name="([^"]+)"\s*/>', line)
                if a and a.group(1) in seen:
                    continue
                if a:
                    seen.add(a.group(1))
                out.append(line)
            return '\n'.join(out)
        new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', dedupe, new, flags=re.S)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
