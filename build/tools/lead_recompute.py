#!/usr/bin/env python3
# Recomputes build/excluded-sources.txt from scratch: compile, put every file with an error on the list, repeat
# until the build compiles; then writes the list grouped by part with each file's first error.
# usage: python3 build/tools/lead_recompute.py [--from-current]
# Full recompute of build/excluded-sources.txt in the shared tree, in its own build dir; then grouped, atomically replaced.
import re, subprocess, sys, os, glob, collections
ROOT=os.environ.get('ROOT',os.path.join(os.path.dirname(os.path.abspath(__file__)),'..','..')); os.chdir(ROOT)
D=os.path.abspath(os.environ.get('LEADDIR','target/loops/LEAD')); os.makedirs(D,exist_ok=True)
for f in glob.glob(D+'/round-*.log'): os.remove(f)
EX=D+'/excluded.txt'; TGT=D+'/target'; STAGE=TGT+'/staged-sources/main/'
clash=['com/veldelor/goods/R$id.java','com/veldelor/goods/R$string.java']
start=clash[:]
if len(sys.argv)>1 and sys.argv[1]=='--from-current':
    start=[l.strip() for l in open('build/excluded-sources.txt') if l.strip() and not l.startswith('#')]
open(EX,'w').write('\n'.join(start)+'\n')
pat=re.compile(r'(?:file://)?'+re.escape(STAGE)+r'(\S+?\.(?:kt|java))[:\[][\d,:\]]*\s*(.*)')
gen=re.compile(re.escape(TGT)+r'/generated-sources/annotations/(\S+?)_\.java')
reason={}
for rnd in range(60):
    import shutil; shutil.rmtree(TGT+'/classes',ignore_errors=True); shutil.rmtree(TGT+'/generated-sources/annotations',ignore_errors=True)  # stale classes of excluded files would hide errors
    r=subprocess.run(['mvn','-q','compile',f'-Dbuild.dir={TGT}',f'-Dexcluded.file={EX}'],capture_output=True,text=True)
    out=re.sub(r'\x1b\[[0-9;]*m','',r.stdout+r.stderr)
    open(f'{D}/round-{rnd}.log','w').write(out)
    if r.returncode==0: print('compiles at round',rnd,flush=True); break
    ls=out.splitlines(); files=set()
    for i,l in enumerate(ls):
        m=pat.search(l); g=gen.search(l)
        f=m.group(1) if m else (g.group(1)+'.java' if g and os.path.exists('src/main/java/'+g.group(1)+'.java') else None)
        if not f: continue
        files.add(f)
        if f not in reason:
            msg=m.group(2).strip() if m else l.strip()
            if 'cannot find symbol' in msg or 'does not exist' in msg:
                extra=[x.strip() for x in ls[i+1:i+3] if x.startswith('  symbol') or x.startswith('  location')]
                msg=(msg+': '+' '.join(extra))
            reason[f]=re.sub(r'\s+',' ',msg)
    cur=set(l.strip() for l in open(EX) if l.strip() and not l.startswith('#'))
    new=sorted(files-cur)
    print('round',rnd,'errors',len(files),'new',len(new),flush=True)
    if not new:
        stuck=globals().get('stuck',0)+1; globals()['stuck']=stuck
        if stuck>8: print('stuck: see',f'{D}/round-{rnd}.log'); sys.exit(1)
        import time; time.sleep(30); continue
    with open(EX,'a') as fh:
        for n in new: fh.write(n+'\n')
files=[l.strip() for l in open(EX) if l.strip() and not l.startswith('#')]
order=['B1','B2','B3','B4','B5','A1','A2','A3','A4','C1','C2','C3','C4']
part={}
for p in order:
    for f in open(f'../shared/lists/parts/{p}.txt'): part[f.strip().replace('src/main/java/','')]=p
groups=collections.defaultdict(list)
for f in files:
    if f not in clash: groups[part.get(f,'new')].append(f)
out=['# Files that do not compile yet: Ant patterns relative to src/main/java, one a line.',
     '# Both kotlinc and javac read a staged copy of src/main/java without these.',
     '# Each file is preceded by its first compiler error (the missing class, member or file it needs).','',
     '# clash: the generated R.id / R.string classes have the same binary names (com/veldelor/goods/R$id.class);',
     '# their numbers are to reach the generated R through res/values/public.xml.']+clash+['']
for g in [o for o in order+['new'] if o in groups]:
    out.append(f'# ===== part {g} (../shared/lists/parts/{g}.txt) =====' if g!='new' else '# ===== classes added since the first commit that do not compile yet =====')
    for f in sorted(set(groups[g])):
        out.append('# '+reason.get(f,'needs files listed here')[:200]); out.append(f)
    out.append('')
tmp='build/excluded-sources.txt.tmp'
open(tmp,'w').write('\n'.join(out)+'\n'); os.replace(tmp,'build/excluded-sources.txt')
print('excluded:',len(files), {g:len(v) for g,v in groups.items()})
