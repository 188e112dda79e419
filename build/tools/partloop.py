#!/usr/bin/env python3
"""Per-part build loop in this work tree, with a build dir and exclusion list of the part's own.

usage: python3 build/tools/partloop.py PART [--tier B] [--rounds N] [--also PATHS_FILE]
  - starts from build/excluded-sources.txt (the merged list), minus the files of PART
    (../shared/lists/parts/PART.txt), or of the whole tier with --tier, or of the files in --also;
  - compiles (mvn -q compile with -Dbuild.dir=target/loops/PART/target -Dexcluded.file=target/loops/PART/excluded.txt);
  - puts every file with an error back on the part's list and compiles again, until it compiles;
  - writes every round's errors to target/loops/PART/round-N.log and a summary target/loops/PART/errors.txt
    (each file that failed, with its error lines), and target/loops/PART/still-out.txt (the part's files still out).
"""
import re, subprocess, sys, os, argparse
ap=argparse.ArgumentParser(); ap.add_argument('part'); ap.add_argument('--tier'); ap.add_argument('--rounds',type=int,default=40)
ap.add_argument('--also')
a=ap.parse_args()
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)),'..','..'))
D=os.path.abspath(f'target/loops/{a.part}'); os.makedirs(D,exist_ok=True)
for f in os.listdir(D):
    if f.startswith('round-'): os.remove(os.path.join(D,f))
EX=f'{D}/excluded.txt'; TGT=f'{D}/target'
STAGE=TGT+'/staged-sources/main/'
mine=set()
src=[f'../shared/lists/tier-{a.tier}.txt'] if a.tier else [f'../shared/lists/parts/{a.part}.txt']
if a.also: src.append(a.also)
for s in src:
    for l in open(s):
        l=l.strip()
        if l and not l.startswith('#'): mine.add(l.replace('src/main/java/',''))
first=set()
for t in 'ABC':
    for l in open(f'../shared/lists/tier-{t}.txt'): first.add(l.strip().replace('src/main/java/',''))
first |= {'com/veldelor/goods/R$id.java','com/veldelor/goods/R$string.java'}
base=[l.rstrip('\n') for l in open('build/excluded-sources.txt')]
mine |= {l.strip() for l in base if l.strip() and not l.startswith('#') and l.strip() not in first}  # classes added since the first commit: always retried
keep=[l for l in base if l.startswith('#') or not l.strip() or l.strip() not in mine]
open(EX,'w').write('\n'.join(keep)+'\n')
pat=re.compile(r'(?:file://)?'+re.escape(STAGE)+r'(\S+?\.(?:kt|java))[:\[]')
gen=re.compile(re.escape(TGT)+r'/generated-sources/annotations/(\S+?)_\.java')
errs={}
for rnd in range(a.rounds):
    import shutil; shutil.rmtree(TGT+'/classes',ignore_errors=True); shutil.rmtree(TGT+'/generated-sources/annotations',ignore_errors=True)  # stale classes of excluded files would hide errors
    r=subprocess.run(['mvn','-q','compile',f'-Dbuild.dir={TGT}',f'-Dexcluded.file={EX}'],capture_output=True,text=True)
    out=re.sub(r'\x1b\[[0-9;]*m','',r.stdout+r.stderr)
    open(f'{D}/round-{rnd}.log','w').write(out)
    if r.returncode==0:
        print('compiles at round',rnd); break
    lines=out.splitlines()
    files=set()
    for i,l in enumerate(lines):
        m=pat.search(l)
        g=gen.search(l)
        f=m.group(1) if m else (g.group(1)+'.java' if g and os.path.exists('src/main/java/'+g.group(1)+'.java') else None)
        if f:
            files.add(f)
            ctx=[l.replace(STAGE,'')]+[x for x in lines[i+1:i+3] if x.startswith('  ')]
            errs.setdefault(f,[]).extend(ctx)
    cur=set(l.strip() for l in open(EX) if l.strip() and not l.startswith('#'))
    new=sorted(files-cur)
    print('round',rnd,'files with errors',len(files),'new',len(new),flush=True)
    if not new:
        print(f'build fails without a file to exclude (aapt, pom or a file outside src/main/java?): see {D}/round-{rnd}.log'); break
    with open(EX,'a') as f:
        for n in new: f.write(n+'\n')
cur=set(l.strip() for l in open(EX) if l.strip() and not l.startswith('#'))
with open(f'{D}/errors.txt','w') as f:
    for k in sorted(errs):
        f.write(f'== {k}{"  [part]" if k in mine else ""}\n'); seen=set()
        for e in errs[k]:
            if e not in seen: seen.add(e); f.write(e+'\n')
still=sorted(mine & cur)
open(f'{D}/still-out.txt','w').write('\n'.join(still)+'\n')
print(f'{len(mine)-len(still)} of {len(mine)} files of {a.tier or a.part} compile; {len(still)} still out ({D}/still-out.txt); errors: {D}/errors.txt')
