#!/usr/bin/env python3
"""Writes the game's content into ../505 from the readable sources in this folder.

LNG.txt          -> LNG.CMP   (Shift_JIS, CMP-compressed as iCanvas.Dec reads it)
*.txt text files -> same name in Shift_JIS (setting.txt, cmn_m.txt, stg<n>_m.txt)
*_b.txt, maptip  -> .dat      (one group of signed bytes a line, groups joined by -128)
images.txt       -> GIFs      (plain colour blocks)
and _ver_reload.txt listing every file written.
"""
import heapq, os, struct

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "..", "505")


def cmp(data):
    """4-byte little-endian length, then a pre-order Huffman tree and the codes, MSB first."""
    freq = {}
    for b in data:
        freq[b] = freq.get(b, 0) + 1
    heap = [(n, i, b) for i, (b, n) in enumerate(sorted(freq.items()))] or [(1, 0, 0)]
    heapq.heapify(heap)
    k = len(heap)
    while len(heap) > 1:
        a, b = heapq.heappop(heap), heapq.heappop(heap)
        heapq.heappush(heap, (a[0] + b[0], k, (a[2], b[2])))
        k += 1
    bits, codes = [], {}

    def tree(node, code):
        if isinstance(node, tuple):
            bits.append(1)
            tree(node[0], code + [0])
            tree(node[1], code + [1])
        else:
            bits.append(0)
            bits.extend((node >> s) & 1 for s in range(7, -1, -1))
            codes[node] = code
    tree(heap[0][2], [])
    for b in data:
        bits.extend(codes[b])
    bits += [0] * (-len(bits) % 8)
    out = bytes(int("".join(map(str, bits[i:i + 8])), 2) for i in range(0, len(bits), 8))
    return struct.pack("<I", len(data)) + out


def groups(text):
    out = []
    for line in text.split("\n"):
        line = line.split("#")[0].strip()
        if line:
            out.append(b"" if line == "." else bytes(int(v) & 255 for v in line.split()))
    return b"\x80".join(out)


def gif(w, h, bg, blocks):
    colours = ["000000"] + sorted({c for *_, c in blocks} | ({bg} - {"-"}))
    px = [[colours.index(bg) if bg != "-" else 0] * w for _ in range(h)]
    for x, y, bw, bh, c in blocks:
        for j in range(y, y + bh):
            px[j][x:x + bw] = [colours.index(c)] * bw
    pal = b"".join(bytes.fromhex(c) for c in colours) + b"\0" * 3 * (256 - len(colours))
    # LZW with 9-bit codes and a clear code before the table would grow: no compression
    flat = [p for row in px for p in row]
    codes = []
    for i in range(0, len(flat), 254):
        codes += [256] + flat[i:i + 254]
    codes.append(257)
    acc = nbits = 0
    lzw = bytearray()
    for c in codes:
        acc |= c << nbits
        nbits += 9
        while nbits >= 8:
            lzw.append(acc & 255)
            acc >>= 8
            nbits -= 8
    if nbits:
        lzw.append(acc)
    sub = b"".join(bytes([len(lzw[i:i + 255])]) + lzw[i:i + 255] for i in range(0, len(lzw), 255))
    gce = b"!\xf9\x04" + bytes([1 if bg == "-" else 0]) + b"\0\0\0\0"
    return (b"GIF89a" + struct.pack("<HHBBB", w, h, 0xF7, 0, 0) + pal + gce
            + b"," + struct.pack("<HHHHB", 0, 0, w, h, 0) + b"\x08" + sub + b"\0;")


def main():
    os.makedirs(OUT, exist_ok=True)
    files = {}
    read = lambda n: open(os.path.join(HERE, n), encoding="utf-8").read()
    files["LNG.CMP"] = cmp(read("LNG.txt").encode("shift_jis"))
    for name in sorted(os.listdir(HERE)):
        if name in ("LNG.txt", "images.txt") or not name.endswith(".txt"):
            continue
        if name.endswith("_b.txt") or name == "maptip.txt":
            files[name[:-4] + ".dat"] = groups(read(name))
        else:
            files[name] = read(name).encode("shift_jis")
    for line in read("images.txt").split("\n"):
        if line and not line.startswith("#"):
            name, w, h, bg, *blocks = line.split()
            files[name] = gif(int(w), int(h), bg, [(*map(int, b.split(",")[:4]), b.split(",")[4]) for b in blocks])
    for name, data in files.items():
        open(os.path.join(OUT, name), "wb").write(data)
    open(os.path.join(OUT, "_ver_reload.txt"), "w", newline="\n").write("".join("1,%s\n" % n for n in files))


if __name__ == "__main__":
    main()
