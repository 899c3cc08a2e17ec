// Writes the data that the app's resources and the translation server need, from the npm packages
// quran-json (CC-BY-4.0) and quran-meta:
//   <values xml>: kuranmetnitam ("sure|ayet|metin", all verses) and the six surah arrays;
//   <mealler folder>/<file>.txt: one translation per file, a '#' header, then "sure|ayet|metin" lines.
// Usage: node veri.js <node_modules> <values xml> <mealler folder>
const fs = require('fs');
const path = require('path');
const [modules, xmlYolu, mealKlasoru] = process.argv.slice(2);
const dist = path.resolve(modules, 'quran-json', 'dist');
const kuran = require(path.join(dist, 'quran.json'));
const meta = require(path.resolve(modules, 'quran-meta', 'dist', 'hafs.js'));
const turkce = require(path.join(dist, 'quran_tr.json'));

// Android string resources: XML escapes, then quotes, backslashes and a leading @ or ?.
function kacis(s) {
    s = s.replace(/\\/g, '\\\\').replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
        .replace(/"/g, '\\"').replace(/'/g, "\\'");
    return /^[@?]/.test(s) ? '\\' + s : s;
}
function dizi(ad, ogeler) {
    return '    <string-array name="' + ad + '">\n'
        + ogeler.map(o => '        <item>' + kacis(String(o)) + '</item>\n').join('') + '    </string-array>\n';
}

const metin = [];
for (const sure of kuran) for (const ayet of sure.verses) metin.push(sure.id + '|' + ayet.id + '|' + ayet.text);
fs.writeFileSync(xmlYolu, '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    + dizi('kuranmetnitam', metin)
    + dizi('sureler_arapcalari', kuran.map(s => s.name))
    + dizi('sureler_adlari_tr', turkce.map(s => s.translation))
    + dizi('sureler_adlari_en', kuran.map(s => s.transliteration))
    + dizi('sureler_ayetsayilari', kuran.map(s => s.total_verses))
    + dizi('sureler_inisyeri', kuran.map(s => s.type === 'meccan' ? 'Mekke' : 'Medine'))
    + dizi('sureler_inissirasi', kuran.map(s => meta.getSurahMeta(s.id).surahOrder))
    + '</resources>\n');

// The file names are those of liste_dosyaadlari in src/main/res/values/arrays.xml.
const mealler = { tr_diyanet: 'tr', en_sahih: 'en', fr_hamidullah: 'fr' };
for (const [dosya, dil] of Object.entries(mealler)) {
    const satirlar = ['# ' + dosya + ' (quran-json, quran_' + dil + '.json)'];
    for (const sure of require(path.join(dist, 'quran_' + dil + '.json'))) {
        for (const ayet of sure.verses) satirlar.push(sure.id + '|' + ayet.id + '|' + ayet.translation);
    }
    fs.writeFileSync(path.join(mealKlasoru, dosya + '.txt'), satirlar.join('\n') + '\n');
}
