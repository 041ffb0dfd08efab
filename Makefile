R = src/main/java/com/obdafen/lifeeasydata/R.java
AP = target/lifeeasydata.ap_

all: target/classes $(AP)

target/classes: $(R)
	javac -d $@ $<

# A "type name id" line for each field of R; in a style's name, _ stands for a dot.
target/ids: $(R)
	mkdir -p target/public/values
	awk '/final class/{t=$$(NF-1)} / = 0x/{n=$$4; t=="style"&&gsub(/_/,".",n); print t, n, substr($$6,1,10)}' $< >$@

target/public/values/public.xml: target/ids
	awk 'BEGIN{print "<resources>"} {print "<public type=\""$$1"\" name=\""$$2"\" id=\""$$3"\"/>"} END{print "</resources>"}' $< >$@

$(AP): target/public/values/public.xml src/main/AndroidManifest.xml $(wildcard src/main/res/*/*)
	aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -S target/public --auto-add-overlay -F $@

test: all
	aapt dump resources $(AP) | awk '$$1=="resource" && $$4~/^(t=|<bag>)/{v[$$2" "$$3]} \
	  FILENAME!="-"{k=$$3" com.obdafen.lifeeasydata:"$$1"/"$$2":"; if(k in v) p++; else print "FAIL", $$0} \
	  END{print p+0" passed, "FNR-p" failed"; exit FNR>p}' - target/ids

.PHONY: all test
